package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.project.exception.PermissionsException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

/**
 * Common interface for the ProjectService Client Manager.
 * <br>
 * The Manager adds services to the <code>LocalService</code>
 * and keeps trying to find services, also after click on refresh.
 * <p>
 * The <code>ProjectManager</code> initializes the <code>ProjectServiceManager</code> and
 * and function to add services.
 */
public interface ProjectServiceClientManager {

    /** Returns the set of available user services as a container.
     *  This can be used between repeated application launches in order to save user info between sessions.
     */
    ProjectServiceBeanContainer getProjectServices() throws PersistenceException;

    /** Stores the available user services.
     *  This can be used between repeated application launches in order to save user info between sessions.
     */
    void saveProjectServices(ProjectServiceBeanContainer container) throws PersistenceException;

    /** Registers a <code>ProjectServiceBean</code> to find external services.
     * This method only adds the bean if it does not already contain a service with
     * same type and host (type://host).
     *
     * @param psb the <code>ProjectServiceBean</code> containing the information like Host
     */
    void registerProjectService(ProjectServiceBean psb);

    /**
     * Loads all ProjectService beans found at the Default location.
     * New <code>ProjectServiceBean</code> where found a new client is
     * added. This also checks for, and kills duplicated hosts that are shut down
     * since the last discovery.
     * <p>
     * Distributed and encoded beans are added.
     */
    void discoverProjectServices();

    //
    // servicemanagement
    //

    /** Adds a <code>ProjectServiceClient</code> to the available list of services.
     *
     * @param clientId a unique id to tag the client with
     * @param client the <code>ProjectServiceClient</code> to add
     * @see ProjectServiceClient#getId
     */
    void addProjectServiceClient(String clientId, ProjectServiceClient client);

    /** Removes a <code>ProjectServiceClient</code> from the available list of services.
     *
     * @param clientId a unique id to tag the client with
     * @see ProjectServiceClient#getId
     */
    void removeProjectServiceClient(String clientId);

    /** Gets all available <code>ProjectServiceClient</code> objects.
     * <p>
     * <b>NOTE:</b> the local client can be accessed using the function <code>getLocalProjectServiceClient()</code>.
     * @return a java.util.Collection containing all <code>ProjectServiceClient</code> objects.
     */
    Collection getProjectServiceClients();

    /**
     * Gets the <code>LocalProjectServiceClient</code>, also referred to as the default client.
     *
     * return the <code>LocalProjectServiceClient</code>
     */
    ProjectServiceClient getLocalProjectServiceClient();

    /** Gets the <code>ProjectServiceClient</code> specified by the given id.
     * This is case insensitive on the clientId parameter
     *
     * @param clientId a clientid to indentify the attached client. {@link #addProjectServiceClient}
     * @return a <code>ProjectServiceClient</code> if found, otherwise <code>null</code>.
     */
    ProjectServiceClient getProjectServiceClient(String clientId);

    /** Gets the <code>ProjectServiceClient</code> that has a Project with the specified
     * <code>projectName</code> name.
     * @return a <code>ProjectServiceClient</code> if the project was found in one of the clients.
     */
    ProjectServiceClient getProjectServiceClientFor(String projectName);

    /** Returns the <code>LocalSettingsManager</code> used by this Manager.
     */
    LocalSettingsManager getLocalSettingsManager();

    /** Gets the default ProjectServiceClient
     */
    ProjectServiceClient getDefaultProjectServiceClient();

    /** Gets the latest username used to autoconnect to a local projectService.
     */
    String getDefaultUsername();

    /** Sets the latest username used to autoconnect to a local projectService.
     */
    void setDefaultUsername(String username);

    /** Gets the latest password used to autoconnect to a local projectService.
     */
    String getDefaultPassword();

    /** Sets the latest password used to autoconnect to a local projectService.
     */
    void setDefaultPassword(String password);

    // project/clc mapping management methods

    /** Adds a <code>ClcObject</code>/<code>ProjectServiceClient</code> pair to the managers internal table.
     *  The mapping is used to share <code>ProjectServiceClient</code> references between ClcObjects.
     */
    void addProjectServiceClientMapping(ClcObject root, ProjectServiceClient client);

    /** Removes a <code>ClcObject</code>/<code>ProjectServiceClient</code> pair from the managers internal table.
     *  The mapping is used to share <code>ProjectServiceClient</code> references between ClcObjects.
     */
    void removeProjectServiceClientMapping(ClcObject root);


    // utility functions

    /** A convenience method to get one ClcObject regardless of which service, using
     *  a globalid that specifies which project service to ask for it.
     *
     *  @param  gid  the globalid that specifies the service, project and object.
     *  @return an instance of <code>ClcObject</code>
     *  @see GlobalID
     */
    ClcObject getObject(GlobalID gid) throws PersistenceException, PermissionsException;



    //
    //  listener methods
    //


    /**
     * Adds a listener to the manager.
     * The listener will get notifications about changes in all projectservice clients and sessions.
     * @param newListener the <code>ProjectServiceClientListener</code> object to add to the list
     */
    void addListener(ProjectServiceClientListener newListener);

    /**
     * Removes the given listener from the manager.
     * @param listener the <code>ProjectServiceClientListener</code> object to remove from the list
     */
    void removeListener(ProjectServiceClientListener listener);

    /**
     * Handles a <code>ProjectEvent</code> that is send, notifies all listeners.
     */
    void projectChanged(ProjectEvent event);



    //
    // project service methods
    //

    /** Gets the default <code>ProjectService</code> instance.
     *
     *  @return the default projectService. An instance of a ProjectService implementation.
     */
    ProjectService getLocalProjectService() throws PersistenceException;

}
