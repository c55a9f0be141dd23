package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PermissionContainer;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.framework.searching.SearchExpression;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * A PersistenceContainer is a set of methods associated with objects located in
 * an Persistencemodel.
 */
public interface PersistenceContainer extends PersistenceStructure,
		SerializedLazyObjectsPersistence, PermissionContainer {

	/**
	 * Insert a PersistenceStructure in this PersistenceContainer. Insertion
	 * takes place in a separate thread.
	 * 
	 * @param handler
	 *            The result handler to which the insertion result is passed to
	 *            once the insertion has finished.
	 * @param persistenceStructure
	 *            The structure to be inserted
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param previous
	 *            The PersistenceStructure that the inserted
	 *            PersistenceStructure should be placed before. If null the
	 *            inserted PersistenceStructure will instead be placed in the
	 *            end.
	 */
	public abstract void insertBefore(
			PersistenceStructureResultHandler handler,
			PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction, PersistenceStructure previous);

	/**
	 * Insert a persistenceStructure in this PersistenceContainer
	 * 
	 * @param persistenceStructure
	 *            The structure that will be inserted
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param previous
	 *            The PersistenceStructure that the inserted
	 *            PersistenceStructure should be placed before. If null the
	 *            inserted PersistenceStructure will instead be placed in the
	 *            end.
	 * @throws PersistenceException
	 *             When the insert cannot be made for some reason. This could be
	 *             that the previous PersistenceStructure does not exists inside
	 *             this container
	 * @return The newly created PersistenceStructure. This will be the inserted
	 *         persistence structure unless automatic renaming had to be
	 *         performed. In that case a new PersistenceStructure pointing to
	 *         the renamed persistence content will be returned.
	 */
	public abstract PersistenceStructure insertBefore(
			PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction, PersistenceStructure previous)
			throws PersistenceException;

	/**
	 * Insert a persistenceStructure in this PersistenceContainer
	 * 
	 * @param persistenceStructure
	 *            The structure that will be inserted
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param beforePersistenceStructure
	 *            The PersistenceStructure that the inserted
	 *            PersistenceStructure should be placed before. If null the
	 *            inserted PersistenceStructure will instead be placed in the
	 *            end.
	 * @param activity
	 *            The activity that ordered the action
	 * @throws PersistenceException
	 *             When the insert cannot be made for some reason. This could be
	 *             that the previous PersistenceStructure does not exists inside
	 *             this container
	 * @return The newly created PersistenceStructure. This will be the inserted
	 *         persistence structure unless automatic renaming had to be
	 *         performed. In that case a new PersistenceStructure pointing to
	 *         the renamed persistence content will be returned.
	 */
	public abstract PersistenceStructure insertBefore(
			PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction,
			PersistenceStructure beforePersistenceStructure, Activity activity)
			throws PersistenceException;

	/**
	 * Create a child container in this PersistenceContainer.
	 * 
	 * @param handler
	 *            The handler that will be activated with the new container upon
	 *            result.
	 * @param name
	 *            The name of the container. The actual name containing this
	 *            container can differ since this string can contain separators
	 *            that are used by different persistence strategies. Thus - any
	 *            such separators will be removed one at a time - hence if the
	 *            implementation represents them as multiple levels it might end
	 *            up with a structure deeper down than requested with only one
	 *            container at the end.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure that the container should be placed
	 *            ahead of. By specifying NULL, the PersistenceContainer will be
	 *            inserted at the end.
	 */
	public void createContainerBefore(PersistenceContainerResultHandler handler,
			String name, PersistenceTransaction transaction,
			PersistenceStructure before);

	/**
	 * Create a child container in this PersistenceContainer. <br>
	 * It is possible to have a user interface for deciding the location of the
	 * new container and ask the user for a name - if that is required. This can
	 * be achieve by calling the onCreateContainer function on the root
	 * PersistenceContainer in this Persistencemodel
	 * 
	 * @param name
	 *            The name of the container. The actual name containing this
	 *            container can differ since this string can contain separators
	 *            that are used by different persistence strategies. Thus - any
	 *            such separators will be removed one at a time - hence if the
	 *            implementation represents them as multiple levels it might end
	 *            up with a structure deeper down than requested with only one
	 *            container at the end.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure that the container should be placed
	 *            ahead of. By specifying NULL, the PersistenceContainer will be
	 *            inserted at the end.
	 * @return The newly created container.
	 * @throws PersistenceException
	 *             When the container could not be created for some reason. This
	 *             could also be because the transaction is not active.
	 */
	public PersistenceContainer createContainerBefore(String name,
			PersistenceTransaction transaction, PersistenceStructure before)
			throws PersistenceException;

	/**
	 * Insert data contained in a File into this PersistenceContainer.<br>
	 * <b>Notice</b> the file will be deleted upon completion
	 * 
	 * @param handler
	 *            The handler that will be activated with the new container upon
	 *            result.
	 * @param file
	 *            The file that will be used to create a new
	 *            PersistenceStructure
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure that the container should be placed
	 *            ahead of. By specifying NULL, the PersistenceContainer will be
	 *            inserted at the end.
	 */
	public void insertFileBefore(PersistenceStructureResultHandler handler,
			File file, PersistenceTransaction transaction,
			PersistenceStructure before);

	/**
	 * Insert data contained in a File into this PersistenceContainer<br>
	 * <b>Notice</b> the file will be deleted upon completion
	 * 
	 * @param file
	 *            The file that will be used to create a new
	 *            PersistenceStructure
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure that the container should be placed
	 *            ahead of. By specifying NULL, the PersistenceContainer will be
	 *            inserted at the end.
	 * @return The newly created PersisteneStructure
	 */
	public PersistenceStructure insertFileBefore(File file,
			PersistenceTransaction transaction, PersistenceStructure before)
			throws PersistenceException;

	/**
	 * Sort the content of this container using the default sorter. Sorting is
	 * done in a separate non blocking thread.
	 * 
	 * @param handler
	 *            The handler that will be activated with the new container upon
	 *            result.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 */
	public void sort(VoidResultHandler handler,
			PersistenceTransaction transaction);

	/**
	 * Sort the content of this container using the default sorter.
	 * 
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @throws PersistenceException
	 *             Thrown if this persistence container is not mutable
	 */
	public void sort(PersistenceTransaction transaction)
			throws PersistenceException;

	/**
	 * Remove a PersistenceObject from this container.<br>
	 * Removal takes place in a separate thread.
	 * 
	 * @param handler
	 *            The handler that will be activated asynchronously.
	 * @param persistenceStructure
	 *            The PersistenceStructure object that should be removed
	 * @param transaction
	 *            The transaction object that should be used for this action
	 */
	public void remove(final VoidResultHandler handler,
			final PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction);

	/**
	 * Remove a PersistenceObject from this container. Upon removal, the
	 * function will be silent on success. It will return an exception only if
	 * the PersistenceObject cannot be deserialized - which normally indicated
	 * that it's not part of this PersistenceContainer
	 * 
	 * @param persistenceStructure
	 *            The PersistenceStructure object that should be removed
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @throws PersistenceException
	 *             When the object cannot be removed for some reason - this
	 *             includes the case where the object was previously not part of
	 *             this container
	 */
	public void remove(PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction) throws PersistenceException;

	/**
	 * List the content of this PersistenceContainer
	 * 
	 * @param handler
	 *            The result handler to which the result is passed. The listing
	 *            of the iterator will take place in a separate thread
	 */
	public void list(IteratorResultHandler handler);

	/**
	 * List the content of this PersistenceContainer
	 * 
	 * @return An iterator in the order of the defined sortorder.
	 * @throws PersistenceException
	 *             If an error occurred during read
	 */

	public Iterator<PersistenceStructure> list() throws PersistenceException;

	/**
	 * Move a PersistenceStructure in this container - potentially into another
	 * PersistenceContainer
	 * 
	 * @param handler
	 *            The handler that will be used for reporting the result when
	 *            completed
	 * @param persistenceStructure
	 *            The PersistenceStructure that needs to be moved.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure in this PersistenceContainer that the
	 *            <b>persistenceStructure</b> should be placed in before. If null
	 *            the PersistenceStructure is placed in the end
	 */
	public void moveBefore(final VoidResultHandler handler,
			final PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction, PersistenceStructure before);

	/**
	 * Move a PersistenceStructure in this container - potentially into another
	 * PersistenceContainer
	 * 
	 * @param persistenceStructure
	 *            The PersistenceStructure that needs to be moved.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @param before
	 *            The PersistenceStructure in this PersistenceContainer that the
	 *            <b>persistenceStructure</b> should be placed in before. If
	 *            null the PersistenceStructure is placed in the end
	 * @throws PersistenceException
	 *             In case the inserting cannot be performed, e.g. if
	 *             PersistenceContainer does not exist.
	 */
	public void moveBefore(PersistenceStructure persistenceStructure,
			PersistenceTransaction transaction, PersistenceStructure before)
			throws PersistenceException;

	/**
	 * Force a refresh of this container. Ensuring that there is no garbage
	 * collection or similar running before.
	 * 
	 * @param handler
	 *            A void handler which is called when refresh is done.
	 */
	public void refresh(VoidResultHandler handler);

	/**
	 * This container is used to fetch lazy objects that are not already
	 * resolved.
	 * 
	 * @param lazyReference
	 *            The LazyReference that needs to be retrieved
	 * @return The object being represented by this LazyReference
	 * @throws PersistenceExceptionUnchecked
	 *             If the content cannot be de-serialized.
	 */
	public Object fetchLazyObject(LazyReference<?> lazyReference)
			throws PersistenceExceptionUnchecked;

	/**
	 * Allocate an unique id that can be used as reference to an object.<br>
	 * This function just returns the unique id that can be used for
	 * LazyContentReferences. The user implementation must ensure that the id
	 * is unique among PersistenceModels.
	 * 
	 * @param memento
	 *            A memento object allowing the development of strategies
	 *            handling scenarios where streaming data to an OutputStream
	 *            would not suffice. This means that in case the PersistenceModel
	 *            is handling large files it will gain from passing the File
	 *            containing the data instead of the InputStream reading from
	 *            the file.
	 * @param source
	 *            The object that will be serialized to this id - used solely
	 *            for passing complex objects on to the persistence model in case
	 *            the strategy for storing an objects for future needs more
	 *            knowledge
	 * @return The unique id that can be used when calling the updateSpace
	 *         function once the class owning this memento has updated the
	 *         persisted content.
	 * @throws IOException
	 *             In case of io errors
	 */
	public int allocateObjectId(PersistenceElement memento, Object source)
			throws IOException;

	/**
	 * Update an element that is in this container
	 * 
	 * @param handler
	 *            An void result handler that will be called upon result
	 * @param memento
	 *            The memento that needs to be updated
	 * @param transaction
	 *            The transaction object that should be used for this action
	 */
	public void update(VoidResultHandler handler, PersistenceElement memento,
			PersistenceTransaction transaction);

	/**
	 * Update an element that is in this container
	 * 
	 * @param memento
	 *            The memento that needs to be updated
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @throws PersistenceException
	 *             when the element cannot be found
	 */
	public void update(PersistenceElement memento,
			PersistenceTransaction transaction) throws PersistenceException;

	/**
	 * Rename a child of this containter
	 * 
	 * @param structure
	 *            The child that should be renamed
	 * @param name
	 *            The new name
	 */
	public void renameChild(PersistenceStructure structure, String name);

	/**
	 * Export some PersistenceStructure to a file. The file should be accessible
	 * by the user interface application that may read it.
	 * 
	 * @param handler
	 *            A void result handler that will be called upon result
	 * @param persistenceStructure
	 *            The PersistenceStructure to be written to the file
	 * @param targetDestination
	 *            The file to write the object to. If the file exists only
	 *            filename is used to create the new file.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 */
	public void export(final VoidResultHandler handler,
			final PersistenceElement persistenceStructure, File targetDestination,
			PersistenceTransaction transaction);

	/**
	 * Export some PersistenceStructure to a file. The file should be accessible
	 * by the user interface application that may read it.
	 * 
	 * @param persistenceStructure
	 *            The PersistenceStructure to be written to the file
	 * @param targetDestination
	 *            The file to write the object to. If the file exists only
	 *            filename is used to create the new file.
	 * @param transaction
	 *            The transaction object that should be used for this action
	 * @return The filename the PersistenceStructure was exported to. This might
	 *         differ from the original filename since it is renamed if the user
	 *         don't have write access to the requested location.
	 * @throws PersistenceException
	 */
	public File export(PersistenceStructure persistenceStructure,
			File targetDestination, PersistenceTransaction transaction)
			throws PersistenceException;

	/**
	 * Search in this container for some query on the same format as the
	 * ClcDatabaseSearcher uses
	 * 
	 * @see com.zalvevio.api.free.framework.searching.ClcDatabaseSearcher
	 * @param handler
	 *            The handler that will be notified of the search result
	 * @param searchExpression
	 *            The search expression that defines the search
	 * @param timeLimit
	 *            The time limit in milliseconds - between 1 and 30.000. Use 0
	 *            to indicate no time limit
	 * @param resultLimit
	 *            The maximal amount of results allowed. Use 0 to allow unlimited
	 *            hits
	 */
	public void search(final IteratorResultHandler handler,
			final SearchExpression searchExpression, final int timeLimit,
			final int resultLimit);

	/**
	 * Search in this container for some query on the same format as the
	 * ClcDatabaseSearcher uses. All results are kept in memory during the run
	 * of the method. The method fails if it is aborted
	 * 
	 * @see com.zalvevio.api.free.framework.searching.ClcDatabaseSearcher
	 * @param searchExpression
	 *            The search expression that defines the search
	 * @param timeLimit
	 *            The time limit in milliseconds - between 1 and 30.000. Use 0
	 *            to indicate no time limit
	 * @param resultLimit
	 *            The maximal amount of results allowed. Use 0 to allow unlimited
	 *            hits
	 * @return The iterator containing all PersistenceStructure objects that
	 *         matches the query.
	 * @throws PersistenceException
	 *             if the model doesn't support searching
	 */
	public Iterator<PersistenceStructure> search(
			final SearchExpression searchExpression, final int timeLimit,
			final int resultLimit) throws PersistenceException;

	/**
	 * Search in this container for some query on the same format as the
	 * ClcDatabaseSearcher uses.<br>
	 * The searching takes place in a separate thread
	 * 
	 * @see com.zalvevio.api.free.framework.searching.ClcDatabaseSearcher
	 * @param handler
	 *            The handler that will be notified of the search result
	 * @param searchQuery
	 *            The search query that defines the search
	 * @param timeLimit
	 *            The time limit in milliseconds - between 1 and 30.000. Use 0
	 *            to indicate no time limit
	 * @param resultLimit
	 *            The maximal amount of results allowed. Use 0 to allow unlimited
	 *            hits
	 */
	public void search(final IteratorResultHandler handler,
			final String searchQuery, final int timeLimit, final int resultLimit);

	/**
	 * Search in this container for some query on the same format as the
	 * ClcDatabaseSearcher uses. All results are kept in memory during the run
	 * of the method. The method fails if it is aborted
	 * 
	 * @see com.zalvevio.api.free.framework.searching.ClcDatabaseSearcher
	 * @param searchQuery
	 *            The search query that defines the search
	 * @param timeLimit
	 *            The time limit in milliseconds - between 1 and 30.000. Use 0
	 *            to indicate no time limit
	 * @param resultLimit
	 *            The maximal amount of results allowed. Use 0 to allow unlimited
	 *            hits
	 * @return The iterator containing all PersistenceStructure objects that
	 *         matches the query.
	 * @throws PersistenceException
	 *             if the model doesn't support searching
	 */
	public Iterator<PersistenceStructure> search(
			final String searchQuery, final int timeLimit, final int resultLimit)
			throws PersistenceException;

	/**
	 * Rebuild this containers index. <br>
	 * Will only rebuild this container and only if it supports searching.
	 * 
	 * 
	 * @param activity
	 *            The activity to notify with progress and if it is aborted
	 * @param process
	 *            A process object that needs to be notified fo each item going
	 *            through the rebuilding process.
	 * @return The number of items currently in the index.
	 * @throws PersistenceException
	 *             If an error occurred during indexing
	 * @throws InterruptedException
	 *             If the process has been interrupted.
	 */
	public int rebuildIndex(Activity activity, RebuildIndexProcess process)
			throws PersistenceException, InterruptedException;

	/**
	 * Return the current icon for an open container.
	 * 
	 * @return The current icon for this container when open
	 */
	public Icon getOpenIcon();

	/**
	 * How many items are present in this PersistenceContainer
	 * 
	 * @return The number of PersistenceStructure objects.
	 */
	public int count();
}
