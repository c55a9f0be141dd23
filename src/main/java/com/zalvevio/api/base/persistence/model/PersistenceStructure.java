package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.free.datatypes.ClcObject;

import javax.swing.Icon;

/**
 * A PersistenceStructure is an element in the hierachical structure provided by
 * a PersistenceModel. Such element can either be a PersistenceElement, that
 * represents the content of a ClcObject or it can be a PersistenceContainer
 * representing a collection of PersistenceStructure objects.
 */
public interface PersistenceStructure extends Identified {

	/**
	 * Return the name for this PersistenceStructure
	 * 
	 * @return The name for this PersistenceStructure.
	 */
	public String getName();

	/**
	 * Add a user interface listener to this PersistenceStructure
	 * 
	 * @param persistenceListener
	 *            A persistenceListener that will be notified if there is some
	 *            event associated with this persistence structure.
	 */
	public void addListener(PersistenceListener persistenceListener);

	/**
	 * Remove a user interface listener from this PersistenceStructure
	 * 
	 * @param persistenceListener
	 *            The persistenceListener that should no longer be notified.
	 */
	public void removeListener(PersistenceListener persistenceListener);

	/**
	 * Return the parent container of this PersistenceStructure.
	 * 
	 * @return The PersistenceContainer that contains this PersistenceStructure.
	 *         If this PersistenceStructure is the root container null is
	 *         returned.
	 */
	public PersistenceContainer getParent();

	/**
	 * Return the PersistenceModel that created this PersistenceStructure
	 * 
	 * @return The PersistenceModel that created this PersistenceStructure.
	 */
	public PersistenceModel getPersistenceModel();

	/**
	 * Return the ClcObject linked to this Object
	 * 
	 * @return The linked ClcObject. NULL if the underlying objects could not be
	 *         de-serialized.
	 */
	public ClcObject getObject();

	/**
	 * Return the type of ClcObject that this PersistenceStructure represents.
	 * 
	 * @return The class that this PersistenceStructure represents.
	 */
	public Class<?> getType();

	/**
	 * Set the PersistenceContainer that is the container for this
	 * PersistenceStructure
	 * 
	 * @param parent
	 *            The new parent
	 */
	public void setParent(PersistenceContainer parent);

	/**
	 * This function can be used by a containing PersistenceModel to indicate
	 * that this PersistenceStructure is used in a set of elements.
	 * 
	 * @return 0 to indicate, no usage, 1 if some objects use it, 2 if there is
	 *         very many objects using this object.
	 */
	public int getUsage();

	/**
	 * Get the icon for this persistence structure
	 * 
	 * @return The icon for this persistence structure
	 */
	public Icon getIcon();

}
