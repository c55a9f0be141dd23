/*
 * Keeps the workbench's project service clients in a map keyed by lower-cased id, which keeps
 * insertion order; the constructor adds the local client first. discoverProjectServices reads the
 * beans saved in the projectservices file and registers a new RMI client for each key not yet
 * present. getObject resolves a GlobalID by picking the client named by its service id and asking
 * that client for the object. Listeners added here receive each event passed to projectChanged.
 */
package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.clc.project.exception.PermissionsException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client manager the workbench installs at start. Its local (default) client is an RMI client of the service
 * named by the settings projectservice.host and projectservice.port; further services are added by their beans.
 * The beans of the known services are saved in the program's data root.
 */
public class ProjectServiceClientManagerImpl implements ProjectServiceClientManager {

    /**
     * Created from the system properties when the manager is built, and returned by both
     * getLocalProjectServiceClient and getDefaultProjectServiceClient.
     */
    private final RmiProjectServiceClient localClient = RmiProjectServiceClient.fromSettings();
    /**
     * A LinkedHashMap, so iteration follows registration order and getProjectServiceClientFor
     * tries earlier clients, starting with the local one, before later ones.
     */
    private final Map<String, ProjectServiceClient> clients = new LinkedHashMap<String, ProjectServiceClient>();
    /**
     * Maps a ClcObject root to the client that holds it. Lookups depend on the equals and hashCode
     * of ClcObject.
     */
    private final Map<ClcObject, ProjectServiceClient> mappings = new HashMap<ClcObject, ProjectServiceClient>();
    private final List<ProjectServiceClientListener> listeners = new ArrayList<ProjectServiceClientListener>();
    private String defaultUsername;
    private String defaultPassword;

    public ProjectServiceClientManagerImpl() {
        addProjectServiceClient(localClient.getId(), localClient);
    }

    public ProjectServiceBeanContainer getProjectServices() throws PersistenceException {
        File file = servicesFile();
        // No saved file yet means no known services, and an empty container is returned rather
        // than an error.
        if (!file.isFile()) {
            return new ProjectServiceBeanContainer();
        }
        // Reads the container back with standard Java serialization. A file written by an
        // incompatible class version fails here and is reported as a PersistenceException.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ProjectServiceBeanContainer) in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new PersistenceException("Cannot read the project services from " + file + ": " + ex.getMessage(), ex);
        }
    }

    public void saveProjectServices(ProjectServiceBeanContainer container) throws PersistenceException {
        File file = servicesFile();
        // Replaces the whole file each time, so the container passed in must hold every service
        // that is to be kept.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(container);
        } catch (IOException ex) {
            throw new PersistenceException("Cannot save the project services in " + file + ": " + ex.getMessage(), ex);
        }
    }

    public void registerProjectService(ProjectServiceBean psb) {
        // Services are told apart only by type and host, so a second bean with the same key but a
        // different port is ignored and the first client stays.
        if (getProjectServiceClient(psb.getKey()) == null) {
            addProjectServiceClient(psb.getKey(), new RmiProjectServiceClient(psb));
        }
    }

    /** Registers the services saved in the data root. */
    public void discoverProjectServices() {
        try {
            for (ProjectServiceBean bean : getProjectServices().getBeans()) {
                registerProjectService(bean);
            }
        } catch (PersistenceException ex) {
            // A file that cannot be read is reported on stderr and leaves the registered clients
            // unchanged; it does not stop the workbench.
            System.err.println(ex.getMessage());
        }
    }

    public void addProjectServiceClient(String clientId, ProjectServiceClient client) {
        clients.put(clientId.toLowerCase(), client);
    }

    public void removeProjectServiceClient(String clientId) {
        clients.remove(clientId.toLowerCase());
    }

    /**
     * Returns a copy, so callers may hold or change it while clients are added or removed.
     */
    public Collection getProjectServiceClients() {
        return new ArrayList<ProjectServiceClient>(clients.values());
    }

    public ProjectServiceClient getLocalProjectServiceClient() {
        return localClient;
    }

    public ProjectServiceClient getProjectServiceClient(String clientId) {
        return clients.get(clientId.toLowerCase());
    }

    /** The first connected client whose service has the project, or null. */
    public ProjectServiceClient getProjectServiceClientFor(String projectName) {
        // Skips offline clients without any remote call. For online clients, getProject fetches
        // the full project list from the service each time.
        for (ProjectServiceClient client : clients.values()) {
            try {
                if (client.isOnline() && client.getProject(projectName) != null) {
                    return client;
                }
            } catch (RemoteException ex) {
                // not signed in there, or the service is gone: look at the next
            }
        }
        return null;
    }

    public LocalSettingsManager getLocalSettingsManager() {
        return PersistenceFactory.getLocalSettingsManager();
    }

    public ProjectServiceClient getDefaultProjectServiceClient() {
        return localClient;
    }

    public String getDefaultUsername() {
        return defaultUsername;
    }

    public void setDefaultUsername(String username) {
        defaultUsername = username;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(String password) {
        defaultPassword = password;
    }

    public void addProjectServiceClientMapping(ClcObject root, ProjectServiceClient client) {
        mappings.put(root, client);
    }

    public void removeProjectServiceClientMapping(ClcObject root) {
        mappings.remove(root);
    }

    public ClcObject getObject(GlobalID gid) throws PersistenceException, PermissionsException {
        // The service id of a GlobalID must equal a registered client id, compared without regard
        // to case.
        ProjectServiceClient client = getProjectServiceClient(gid.getServiceId());
        if (client == null) {
            throw new PersistenceException("No project service " + gid.getServiceId());
        }
        return client.get(gid.getProjectName(), gid.getObjectId());
    }

    public void addListener(ProjectServiceClientListener newListener) {
        listeners.add(newListener);
    }

    public void removeListener(ProjectServiceClientListener listener) {
        listeners.remove(listener);
    }

    public void projectChanged(ProjectEvent event) {
        // Iterates over a copy, so a listener may add or remove listeners while the event is being
        // delivered.
        for (ProjectServiceClientListener listener : new ArrayList<ProjectServiceClientListener>(listeners)) {
            listener.projectChanged(event);
        }
    }

    /** The service of the local client, looked up in the registry at its host and port. */
    public ProjectService getLocalProjectService() throws PersistenceException {
        ProjectServiceBean bean = localClient.getBean();
        try {
            // Performs a fresh registry lookup on each call and returns the raw remote stub; it
            // does not use the local client's connection, session or cache.
            return (ProjectService) LocateRegistry.getRegistry(bean.getHost(), bean.getPort()).lookup(ProjectService.BINDING_NAME);
        } catch (RemoteException | NotBoundException ex) {
            throw new PersistenceException("No project service at " + localClient.getRMIServiceURI(), ex);
        }
    }

    private File servicesFile() {
        // The file lives in the workbench data root reported by the local settings manager.
        return new File(getLocalSettingsManager().getWorkbenchDataRoot(), "projectservices");
    }
}
