package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A PersistenceElement represents an element maintained persistent by a
 * PersistenceModel. Such an element is exactly contained by one
 * PersistenceContainer but is not a PersistenceContainer itself. The difference
 * between a PersistenceElement and a ValueObject is that the former implements
 * the methods necessary for managing persistence.
 */
public interface PersistenceElement extends PersistenceStructure {

	/**
	 * Return the description for this PersistenceElement
	 * 
	 * @return The description or NULL if there is no such element
	 */
	public String getDescription();

	/**
	 * Return TRUE if this object has been changed but not yet persist.
	 * 
	 * @return true if the object has not been persisted
	 */
	public boolean isDirty();

	/**
	 * Get the container for the ClcObject that this PersistenceElement
	 * represents.
	 * 
	 * @return The container for the ClcObject that this PersistenceElement
	 *         represents
	 */
	public ClcObject getContainerObject();
}
