// Stand-in for the project service server, which no registry serves: a small RMI server on this machine that
// keeps users, sessions, projects with their stored objects, the recycle bin and files in memory. Its port is
// the setting projectservice.port (default 1099); its first user is the setting projectserver.admin with the
// password projectserver.password (defaults admin/admin).
package projectserver;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.project.ProjectEvent;
import com.zalvevio.api.clc.project.ProjectPermissions;
import com.zalvevio.api.clc.project.ProjectProxy;
import com.zalvevio.api.clc.project.ProjectService;
import com.zalvevio.api.clc.project.ProjectServiceListener;
import com.zalvevio.api.clc.project.Session;
import com.zalvevio.api.clc.project.User;
import com.zalvevio.api.clc.project.command.ProjectCommand;
import com.zalvevio.api.clc.project.exception.NoSessionException;
import com.zalvevio.api.clc.project.exception.PermissionsException;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectServerStandIn implements ProjectService {

    private static final int ALL = ProjectPermissions.READ | ProjectPermissions.WRITE | ProjectPermissions.ADMIN;

    private static class Stored {
        String project;
        String name;
        byte[] data;
    }

    private static class Project {
        final String owner;
        final Map<String, Stored> objects = new LinkedHashMap<String, Stored>();
        final Map<String, Integer> permissions = new LinkedHashMap<String, Integer>();

        Project(String owner) {
            this.owner = owner;
            permissions.put(owner, ALL);
        }
    }

    private final String admin;
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final Map<String, User> sessions = new LinkedHashMap<String, User>();
    private final Map<String, Project> projects = new LinkedHashMap<String, Project>();
    private final Map<String, Stored> recycleBin = new LinkedHashMap<String, Stored>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final List<ProjectServiceListener> listeners = new ArrayList<ProjectServiceListener>();
    private Registry registry;

    public ProjectServerStandIn(String admin, String password) {
        this.admin = admin;
        passwords.put(admin, password);
    }

    /** Exports the service and binds it in a registry it creates on the port. */
    public void start(int port) throws RemoteException {
        ProjectService stub = (ProjectService) UnicastRemoteObject.exportObject(this, 0);
        registry = LocateRegistry.createRegistry(port);
        registry.rebind(BINDING_NAME, stub);
    }

    public void stop() throws Exception {
        registry.unbind(BINDING_NAME);
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("projectservice.port", 1099);
        new ProjectServerStandIn(System.getProperty("projectserver.admin", "admin"),
                System.getProperty("projectserver.password", "admin")).start(port);
        System.out.println("Project service stand-in on localhost:" + port);
    }

    public long ping() {
        return System.currentTimeMillis();
    }

    public String getServiceHostName() {
        return "localhost";
    }

    public synchronized Session authenticate(String username, String password) throws RemoteException {
        String known = passwords.get(username);
        if (known == null || !known.equals(password)) {
            throw new PermissionsException("Unknown user or wrong password: " + username);
        }
        Session session = new Session(BINDING_NAME, new User(username));
        sessions.put(session.getSessionId(), session.getUser());
        return session;
    }

    public synchronized void logout(String sessionId) {
        sessions.remove(sessionId);
    }

    public synchronized void addUser(String sessionId, String username, String password) throws RemoteException {
        requireAdmin(sessionId);
        passwords.put(username, password);
    }

    public synchronized void removeUser(String sessionId, String username) throws RemoteException {
        requireAdmin(sessionId);
        if (!username.equals(admin)) {
            passwords.remove(username);
        }
    }

    public synchronized String[] getUsers(String sessionId) throws RemoteException {
        user(sessionId);
        return passwords.keySet().toArray(new String[0]);
    }

    public synchronized void setPermission(String sessionId, String username, String projectName, ProjectPermissions permissions)
            throws RemoteException {
        Project project = project(projectName);
        require(sessionId, project, ProjectPermissions.ADMIN);
        project.permissions.put(username, permissions.getPermissions());
    }

    public synchronized ProjectPermissions getPermissions(String sessionId, String username, String projectName) throws RemoteException {
        user(sessionId);
        return new ProjectPermissions(permissionsOf(username, project(projectName)));
    }

    public synchronized ProjectProxy[] getProjects(String sessionId, String username) throws RemoteException {
        user(sessionId);
        List<ProjectProxy> list = new ArrayList<ProjectProxy>();
        for (Map.Entry<String, Project> entry : projects.entrySet()) {
            if (username == null || permissionsOf(username, entry.getValue()) != 0) {
                list.add(new ProjectProxy(entry.getKey(), entry.getValue().owner));
            }
        }
        return list.toArray(new ProjectProxy[0]);
    }

    public synchronized ProjectProxy createProject(String sessionId, String projectName) throws RemoteException {
        User user = user(sessionId);
        if (projects.containsKey(projectName)) {
            throw new RemoteException("A project named " + projectName + " exists");
        }
        projects.put(projectName, new Project(user.getName()));
        return new ProjectProxy(projectName, user.getName());
    }

    public void putObject(String sessionId, String projectName, String objectId, String name, byte[] data) throws RemoteException {
        int type;
        synchronized (this) {
            Project project = project(projectName);
            require(sessionId, project, ProjectPermissions.WRITE);
            Stored stored = project.objects.get(objectId);
            type = stored == null ? ProjectEvent.OBJECT_ADDED : ProjectEvent.OBJECT_CHANGED;
            if (stored == null) {
                stored = new Stored();
                stored.project = projectName;
                project.objects.put(objectId, stored);
            }
            stored.name = name;
            stored.data = data;
        }
        fire(new ProjectEvent(type, projectName, objectId));
    }

    public synchronized byte[] getObject(String sessionId, String projectName, String objectId) throws RemoteException {
        Project project = project(projectName);
        require(sessionId, project, ProjectPermissions.READ);
        Stored stored = project.objects.get(objectId);
        return stored == null ? null : stored.data;
    }

    public synchronized String[] getObjectIds(String sessionId, String projectName) throws RemoteException {
        Project project = project(projectName);
        require(sessionId, project, ProjectPermissions.READ);
        return project.objects.keySet().toArray(new String[0]);
    }

    public void removeObject(String sessionId, String projectName, String objectId) throws RemoteException {
        synchronized (this) {
            Project project = project(projectName);
            require(sessionId, project, ProjectPermissions.WRITE);
            Stored stored = project.objects.remove(objectId);
            if (stored == null) {
                return;
            }
            recycleBin.put(objectId, stored);
        }
        fire(new ProjectEvent(ProjectEvent.OBJECT_REMOVED, projectName, objectId));
    }

    public boolean restoreObject(String sessionId, String projectName, String objectId) throws RemoteException {
        synchronized (this) {
            Stored stored = recycleBin.get(objectId);
            if (stored == null || !stored.project.equals(projectName)) {
                return false;
            }
            Project project = project(projectName);
            require(sessionId, project, ProjectPermissions.WRITE);
            recycleBin.remove(objectId);
            project.objects.put(objectId, stored);
        }
        fire(new ProjectEvent(ProjectEvent.OBJECT_ADDED, projectName, objectId));
        return true;
    }

    public synchronized void renameObject(String sessionId, String objectId, String newName) throws RemoteException {
        for (Project project : projects.values()) {
            Stored stored = project.objects.get(objectId);
            if (stored != null) {
                require(sessionId, project, ProjectPermissions.WRITE);
                stored.name = newName;
                return;
            }
        }
        throw new RemoteException("No object " + objectId);
    }

    public synchronized String[] getRecycledIds(String sessionId) throws RemoteException {
        user(sessionId);
        return recycleBin.keySet().toArray(new String[0]);
    }

    public synchronized void cleanRecycleBin(String sessionId) throws RemoteException {
        user(sessionId);
        recycleBin.clear();
    }

    public synchronized void putFile(String sessionId, String fileId, byte[] data) throws RemoteException {
        user(sessionId);
        files.put(fileId, data);
    }

    public synchronized byte[] getFile(String sessionId, String fileId) throws RemoteException {
        user(sessionId);
        return files.get(fileId);
    }

    public ProjectEvent execute(ProjectCommand command) throws RemoteException {
        synchronized (this) {
            user(command.getSessionId());
        }
        command.init(this);
        try {
            ProjectEvent event = command.execute();
            if (event != null) {
                fire(event);
            }
            return event;
        } catch (PersistenceException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    public synchronized void addProjectServiceListener(ProjectServiceListener listener) {
        listeners.add(listener);
    }

    private void fire(ProjectEvent event) {
        List<ProjectServiceListener> copy;
        synchronized (this) {
            copy = new ArrayList<ProjectServiceListener>(listeners);
        }
        for (ProjectServiceListener listener : copy) {
            try {
                listener.projectChanged(event);
            } catch (RemoteException ex) {
                synchronized (this) {
                    listeners.remove(listener);
                }
            }
        }
    }

    private User user(String sessionId) throws RemoteException {
        User user = sessionId == null ? null : sessions.get(sessionId);
        if (user == null) {
            throw new NoSessionException();
        }
        return user;
    }

    private void requireAdmin(String sessionId) throws RemoteException {
        if (!user(sessionId).getName().equals(admin)) {
            throw new PermissionsException("Only " + admin + " manages users");
        }
    }

    private Project project(String projectName) throws RemoteException {
        Project project = projects.get(projectName);
        if (project == null) {
            throw new RemoteException("No project " + projectName);
        }
        return project;
    }

    private void require(String sessionId, Project project, int permission) throws RemoteException {
        User user = user(sessionId);
        int possessed = permissionsOf(user.getName(), project);
        if ((possessed & permission) != permission) {
            throw new PermissionsException(new ProjectPermissions(possessed), user.getName() + " lacks the permission");
        }
    }

    private int permissionsOf(String username, Project project) {
        if (username.equals(admin)) {
            return ALL;
        }
        Integer permissions = project.permissions.get(username);
        return permissions == null ? 0 : permissions;
    }
}
