package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableIteratorWithSize;
import com.zalvevio.api.clc.project.exception.PermissionsException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.RecycleBinListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Interface defining a ProjectServiceClient,
 * providing a client access to a ProjectService instance, regardless of
 * if the Project is locally or remotely on a server.
 */
public interface ProjectServiceClient {
    /**
     * Returns the client name.
     */
    String getName();

    /**
     * Returns the id of the services.
     */
    String getId();

    /**
     * Returns a code to identify the host type of the service.
     * @return one of <code>LOCALHOST</code> or <code>REMOTEHOST</code>.
     * @see ProjectService
     */
    int getServiceHostType();

    /**
     * Is the client working and connected to a working ProjectService?
     * @return <code>true</code> if connected to a serving ProjectService.
     */
    boolean isOnline();

    /**
     * Check if the ProjectService is up and running
     *
     * @return the time in millisec of the roundtrip
     * @throws  RemoteException  for remote service
     */
    long pingService() throws RemoteException;

    //
    // Change Online status
    //

    /**
     * Changes the online status.
     * Called by Manager when starting or shutting down the
     * Client
     */
    void setOnline(boolean online);

    /**
     * Returns the service specific hostname of the ProjectService.
     * <br>
     * <i>Implementation Note:</i> Calls this on the ProjectService.
     *
     * @return the fully qualified host domain name. Will return "" if as not needed within
     * the service type or host OS.
     * @see  com.zalvevio.api.clc.project.rmi.RMIProjectService#getServiceHostName
     */
    String getServiceHostName();

    /**
     * Returns the Project Service URI.
     * This is used by the underlying implementation (RMI or other protocols (corba or webservices))
     */
    String getRMIServiceURI();

    /**
     * Gets the name of the user of this client.
     *
     * @return the username
     */
    String getUserName();

    //
    // Connect and disconnect
    //

    /**
     * Connect to the ProjectService, factory or other resource.
     *
     * @throws  RemoteException  for remote service
     */
    void connect() throws RemoteException;

    /**
     * Disconnect from the ProjectService, factory or other resource.
     *
     * @throws  RemoteException  for remote service
     */
    void disconnect() throws RemoteException;

    //
    // Authorization
    //

    /**
     * Authenticate the user at the ProjectService.
     *
     * @param  username  the name of the user
     * @param  password  the password of the user
     * @throws  RemoteException  for remote service
     */
    void authenticate(String username, String password) throws RemoteException;

    //
    // User-management in the project service
    //

    /**
     * Add user to project service with a password. This function can only be called 
     * from a user with authorization <code>MANAGEUSERS</code>.
     *
     * @param  username              containing the information
     * @param  password              the password of the user
     * @exception  RemoteException   exception
     */
    void addUser(String username, String password) throws RemoteException;

    /**
     * Removes user from project service. This function can only be called 
     * from a user with authorization <code>MANAGEUSERS</code>
     *
     * @param  username              string with the login
     * @param  password              string with the password
     * @exception  RemoteException   exception
     */
    void removeUser(String username, String password) throws RemoteException;

    //
    // Permissions
    //

    /**
     * Sets the <code>ProjectPermissions</code> for an user in a specific project.
     *
     * @param  username      username of a user
     * @param  projectName   name of a project
     * @param  permissions   permissions of that user
     * @throws  RemoteException  for remote service
     * @see ProjectPermissions
     */
    void setPermission(String username, String projectName, ProjectPermissions permissions) throws RemoteException;

    /**
     * Returns the <code>ProjectPermissions</code> for an user in a specific project.
     * If the user has no permissions in the project the <code>ProjectPermissions.NONE</code> will be returned.
     * 
     * @param  username      username of a user
     * @param  projectName   name of a project
     * @return ProjectPermissions for the given username and project.
     * @throws  RemoteException  for remote service
     * @see ProjectPermissions
     */
    ProjectPermissions getPermissions(String username, String projectName) throws RemoteException;

    //
    // user utilities
    //

    /**
     * Returns all considered existing users in this <code>ProjectService</code>.
     * The returned array will contain all users that have been added by calling the 
     * {@link #addUser} method.
     * This list may be larger than the actual list of registered users since this service could be configured to work with an external
     * authentication / authorization service (NIS, LDAP, etc).
     * In that case the user is refered to the external service.
     * <br>
     * This method can only be called from a user with authorization <code>MANAGEUSERS</code>.
     * 
     * @return The user IDs (<code>String</code>) of all considered existing users, or a 
     *      zero length array if there are no users.
     * @throws  PermissionsException if the user calling the method does not have <code>MANAGEUSERS</code> permission.
     * @throws  RemoteException  for remote service
     */
    String[] getUsers() throws RemoteException, PermissionsException;

    /**
     * Gets a user object ({@link User}) for a user ID.
     *
     * @param  username  user ID of the user object.
     * @return  User object for the given user ID.
     * @throws  RemoteException  for remote service
     */
    User getUser(String username) throws RemoteException;

    //
    // ProjectProxy utilities
    //

    /**
     * Get all projects definitions independent of the user calling this method.
     * @return array with {@link ProjectProxy}'s.
     * @throws  RemoteException  for remote service
     */
    ProjectProxy[] getAllProjects() throws RemoteException;

    /**
     * Gets the projects that a user has any permissions for (read, write, manage users).
     *
     * @param  username  user ID to get project IDs for.
     * @return A list of {@link ProjectProxy} that the user has any permissions in.
     * @throws  RemoteException  for remote service
     */
    ProjectProxy[] getProjectsFor(String username) throws RemoteException;

    /**
     * Creates a generic project. Must be an implementation of {@link ProjectProxy}
     * 
     * @param projectName The name of the new <code>Project</code> which need not be unique.
     *                    The caller will automatically get Administrator rights.
     * @return An implementation of {@link ProjectProxy}
     * @throws  RemoteException  for remote service
     */
    ProjectProxy createProject(String projectName) throws RemoteException;

    /**
     * Gets a project by name.
     *
     * @param  projectName   of the project to get.
     *
     * @return Returns the Project corresponding to the given Id,
     * null is returned if a Project with the given Id cannot be found.
     * NOTICE: This might return a Project that has been deleted. Call
     * getObjectState() on the Project to validate it.
     * @throws  RemoteException  for remote service
     */
    ProjectProxy getProject(String projectName) throws RemoteException;

    /**
     * Sets/adds a <code>ProjectProxy</code> to the ProjectService.
     * The <code>ProjectProxy</code> must not have the <code>OBJECTSTATE_DELETED</code> state.
     *
     * @param project The <code>ProjectProxy</code> to add.
     * @throws  RemoteException  for remote service
     */
    void setProject(ProjectProxy project) throws RemoteException;

    //
    //
    // General object utilities
    //
    //

    /**
     * Removes an object by projectName and appDomainId.
     * The objects are not deleted from persistence; they are marked deleted and set to the recycle bin.
     *
     * @param  projectName   name of the project
     * @param  appDomainId   appDomainId of the object
     * @throws  RemoteException  for remote service
     */
    void removeObject(String projectName, String appDomainId) throws RemoteException;

    /**
     * Renames an object by appDomainId.
     *
     * @param  appDomainId   appDomainId of the object
     * @param newName The new name of the object
     * @throws  RemoteException  for remote service
     */
    void renameObject(String appDomainId, String newName) throws RemoteException;

    /**
     * Move the object described by the <code>ClcObject</code> from
     * its current parent <code>Folder</code> to the given <code>Folder</code>.
     *
     * @param objectId the app domain id of the object as the <code>DependentObject</code> is stored under this id
     * @param sourceContainerParentId the app domain id of the source parent container.
     * @param destContrainerId <code>Folder</code> to move the object to.
     * @throws  RemoteException  for remote service.
     */
    void moveObject(String objectId, String sourceContainerParentId, String destContrainerId) throws RemoteException;

    //
    // persistence on ClcObjects
    //

    /**
     * Sets the object in the correct project. Uses the userName, the projectName and
     * the <code>ClcObject</code> to get the correct object container.
     *
     * @param  obj     is the <code>ClcObject</code>.
     * @throws PersistenceException if failing
     */
    void set(ClcObject obj) throws PersistenceException;

    /**
     * Sets the object in the container specified by the type and the
     * GlobalID (projectID and appDomainId) in the <code>ClcObject</code>
     * The object can be of type <code>DependentObject</code>, <code>ClcObject</code>
     * and specific instances like <code>Folder</code>.
     * <p>
     * If <code>ProjectObjectContainer</code> is specified the structure is kept and the 
     * actual objects are persisted.
     * Otherwise this method is similar to the {@link #set(com.zalvevio.api.free.datatypes.ClcObject)} method.
     *
     * @param objectClass The class for the modification object.
     * @param obj     is the <code>DependentObject</code>.
     * @param pathFromBaseObject The path to the nested object.
     * @exception PersistenceException if failing
     */
    void set(Class objectClass, DependentObject obj, int[] pathFromBaseObject) throws PersistenceException;

    /**
     * Modifies the object in the correct project. Uses the userName, the projectName and
     * the <code>ClcObject</code> to get the correct object container.
     * If <code>ProjectObjectContainer</code> is specified the structure is kept and the 
     * actual objects are persisted.
     *
     * @param obj     is the <code>ClcObject</code>.
     * @param refresh indicates if the object should be refreshed if the storage content is older
     * @throws PersistenceException if failing
     */
    void set(ClcObject obj, boolean refresh) throws PersistenceException;

    /**
     * Gets the object with the given appDomainId in the given project.
     *
     * @throws PersistenceException if failing
     */
    ClcObject get(String projectName, String appDomainId) throws PersistenceException;

    /**
     * Returns the <code>DependentObject</code> containing the nested object identified by the <code>pathFromBaseObject</code>.
     * For top level objects use <code>get(java.lang.String,java.lang.String)</code>.
     *
     * @param projectName The name of the containing project.
     * @param appDomainId The id of the top-level object in the project to get.
     * @param pathFromBaseObject The path to the nested object.
     * @return The retrieved and possibly nested object.
     * @throws PersistenceException if failing
     */
    DependentObject get(String projectName, String appDomainId, Class baseClass, int[] pathFromBaseObject) throws PersistenceException;

    /**
     * Gets the object if the object exists and if the user has sufficient permissions.
     *
     * @throws PersistenceException if failing
     */
    ClcObject get(String projectName, String appDomainId, boolean refresh) throws PersistenceException;

    /**
     * Get all objects in the given container.
     * The returned <code>Iterator</code> will not contain any nested objects of the same class type.
     *
     * @param projectName containing the objects to return.
     * @param appDomainId the id of the object that contains the objects to return.
     * @return an Iterator over all the objects.
     * @throws PersistenceException if failing
     * @throws PermissionsException if the user calling the method does not have <code>READPROJECT</code> permission.
     */
    Iterator getAllObjects(String projectName, String appDomainId) throws PersistenceException;

    /**
     * Refreshes an object from persistence if needed.
     * This checks the up-date id on the object.
     *
     * @param projectName projectName containing the object to refresh
     * @param appDomainId id of the object to refresh.
     * @throws  PersistenceException if unable to refresh the object from persistence or
     *          if the userCanRead method returns false.
     * @return a new instance of the object if it was necessary to refresh
     *           it from persistence - otherwise an instance with the same state as the cached one.
     */
    ClcObject refreshFromPersistence(String projectName, String appDomainId) throws PersistenceException;

    /**
     * Restores an object from the recycle bin.
     * If a parent of the object is also in the recycle bin, the method fails uncontrolled.
     *
     * @param projectName The projectName containing the object to restore from.
     * @param appDomainId The id of the object to restore.
     * @return true if the object was in the recycle bin, false otherwise.
     * @throws PersistenceException if failing
     * @throws PermissionsException if the user calling the method does not have <code>MANAGEPROJECT</code> permission.
     */
    boolean restoreObject(String projectName, String appDomainId) throws PersistenceException;

    /**
     * Returns info on all recycled objects.
     * @throws PermissionsException if the user calling the method does not have <code>RECYCLEOBJECTS</code> permission.
     */
    MovableIteratorWithSize<Object> getRecycledInfo() throws PersistenceException;

    /**
     * Returns true if the object exists in the persistence (server).
     * <p>
     * This method will not be beeing hindered by the permission system, 
     * and can thus be used for existance check prior to reading the object (as this might throw <code>PermissionsException</code>).
     *
     * @param projectName The name of the project with the object.
     * @param appDomainId The <code>appDomainId</code> of the object.
     * @return <code>true</code> if the object appDomainId exists
     * @throws PersistenceException for remote service
     */

    boolean isPersisted(String projectName, String appDomainId) throws PersistenceException;

    /**
     * Returns true if the object exists in cache.
     *
     * @param appDomainId The <code>appDomainId</code> of the object.
     * @throws PersistenceException for remote service
     */
    boolean isCached(String appDomainId) throws PersistenceException;

    /**
     * Returns true if the recycle bin is empty.
     * @throws PersistenceException  if fails for local projectservice
     */
    boolean isRecycleBinEmpty() throws PersistenceException;

    /**
     * Removes all deleted objects.
     * <br>
     * Permission: <code>RECYCLEREMOVE</code>.
     *
     * @throws PersistenceException If the objects could not be removed
     * @throws PermissionsException if the user calling the method does not have <code>RECYCLEREMOVE</code> permission.
     */
    void cleanRecycleBin() throws PersistenceException;

    /**
     * Adds a listener that listens to the recycle bin.
     * @param newListener new <code>RecycleBinListener</code> to add
     * @throws  PersistenceException  if something went wrong
     */
    void addRecycleBinListener(RecycleBinListener newListener) throws PersistenceException;

    /**
     * Removes a listener from the recycle bin.
     * @throws  PersistenceException  if something went wrong
     */
    void removeRecycleBinListener(RecycleBinListener listener) throws PersistenceException;

    //
    // Stream methods for FileObjects
    //

    /**
     * Adds the given <code>File</code> under the given name.
     *
     * @param file The file to add.
     * @param fileName The name to add the file under.
     * @throws PersistenceException if something goes wrong with persisting the file.
     */
    void addFile(File file, String fileName) throws PersistenceException;

    /**
     * Adds a <code>File</code> with the given name.
     * <p>
     * Permission: <code>WRITEPROJECT</code>
     * <p>
     * A copy of the <code>file</code> is created in the cache.
     *
     * @param fileName The name of the file.
     * @param file The file to add.
     * @throws PersistenceException if something goes wrong with persisting the file.
     */
    void addFile(String fileName, File file) throws PersistenceException;

    /**
     * Imports the <code>File</code> from an external <code>InputStream</code>
     * and adds it to the cache.
     * <p>
     * Permission: <code>WRITEPROJECT</code>
     * <p>
     * If the file already exists, its contents will be overwritten.
     *
     * @param appDomainId The <code>AppDomainId</code> of the <code>File</code>.
     * @param inputStream The input stream to get the data from.
     * @exception PersistenceException if failing
     * @exception PermissionsException if the user calling the method does not have <code>WRITEPROJECT</code> permission.
     */
    void importFile(String appDomainId, InputStream inputStream) throws PersistenceException;

    /**
     * Exports the <code>File</code> to an external <code>OutputStream</code>.
     * <p>
     * Permission: <code>READPROJECT</code>.
     *
     * @param appDomainId The <code>AppDomainId</code> of the FileObject.
     * @param outputStream The output stream to write the data to.
     * @exception PersistenceException if failing
     * @exception PermissionsException if the user calling the method does not have <code>READPROJECT</code> permission.
     */
    void exportFile(String appDomainId, OutputStream outputStream) throws PersistenceException;

    /**
     * Clones an external file into the file with the given <code>appDomainId</code>.
     *
     * @param appDomainId The <code>AppDomainId</code> of the file.
     * @param externalFile The path of the external file.
     * @param overwriteFlag Controls overwriting of existing content.
     * @throws PersistenceException if failing
     */
    void cloneExternalFile(String appDomainId, String externalFile, int overwriteFlag) throws PersistenceException;

    /**
     * Checks out the file to an external file.
     * This fetches the <code>File</code> from the cache
     * and clones it to the <code>targetFile</code>
     * <p>
     * Permission: <code>READPROJECT</code> or <code>WRITEPROJECT</code>.
     *
     * @param fo The file object to check out.
     * @param targetFile The external <code>File</code> to get the content of the file.
     * @throws PersistenceException if failing
     */
    void checkoutFile(FileObject fo, File targetFile) throws PersistenceException;

    /**
     * Commits the file.
     * This fetches and updates the <code>File</code> in the cache using the
     * content of the <code>File</code>.
     * <p>
     * Permission: <code>WRITEPROJECT</code>.
     *
     * @param fo The file object to update.
     * @param externalFile The external <code>File</code> to transfer the content to the <code>File</code> in the cache.
     * @throws PersistenceException if failing
     */
    void commitFile(FileObject fo, File externalFile) throws PersistenceException;

    //
    // Typical implementation issue
    //

    /** Returns the <code>ProjectServiceBean</code> instance this client is using.
     */
    ProjectServiceBean getBean();


}
