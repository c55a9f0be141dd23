/*
 * Talks to one project service over RMI, located by the host and port of its bean. connect must
 * succeed before any remote call, and authenticate must follow it before any call that needs a
 * session; both are checked by the private service and sessionId helpers. Objects travel as
 * serialized bytes, and fetched objects are kept in a cache keyed by id, which a get uses unless
 * refresh is asked for. Files go through the service's separate file store as whole byte arrays
 * held in memory. Calls that remove, restore, move or clean notify the recycle-bin listeners
 * afterwards.
 */
package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableIteratorWithSize;
import com.zalvevio.api.clc.project.exception.NoSessionException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.RecycleBinListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The client of a project service reached over RMI at the host and port of its bean. Objects are sent as
 * their serialized value objects and restored through the resolver when they come back; the client keeps
 * the objects it fetched so that a second get returns the same instance unless a refresh is asked for.
 */
public class RmiProjectServiceClient implements ProjectServiceClient {

    /** Overwrite flag of cloneExternalFile: keep a file that is already stored. */
    public static final int KEEP_EXISTING = 0;

    private final ProjectServiceBean bean;
    /**
     * Keyed by object id alone, not by project, so the first object fetched or stored under an id
     * is returned for that id whatever project a later get names.
     */
    private final Map<String, ClcObject> cache = new HashMap<String, ClcObject>();
    private final List<RecycleBinListener> recycleBinListeners = new ArrayList<RecycleBinListener>();
    /**
     * Null until connect succeeds and again after disconnect. While it is null, every remote call
     * fails in service() with a RemoteException.
     */
    private ProjectService service;
    /**
     * Set by authenticate and cleared by disconnect. While it is null, sessionId() throws
     * NoSessionException.
     */
    private Session session;
    /**
     * Read only by set, which refuses to store anything while it is null.
     */
    private ProjectProxy project;
    /**
     * Set true by connect after the lookup succeeds and false by disconnect; setOnline may change
     * it without touching the connection.
     */
    private boolean online;

    public RmiProjectServiceClient(ProjectServiceBean bean) {
        this.bean = bean;
    }

    /** A client of the service named by the settings projectservice.host and projectservice.port (default localhost:1099). */
    public static RmiProjectServiceClient fromSettings() {
        String host = System.getProperty("projectservice.host", "localhost");
        int port = Integer.getInteger("projectservice.port", 1099);
        return new RmiProjectServiceClient(new ProjectServiceBean(
                "localhost".equals(host) ? ProjectService.LOCALHOST : ProjectService.REMOTEHOST, host, port));
    }

    public String getName() {
        return bean.getKey();
    }

    public String getId() {
        return bean.getKey();
    }

    public int getServiceHostType() {
        return bean.getType();
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long pingService() throws RemoteException {
        // Wall-clock milliseconds around one ping, so the result includes network and RMI overhead
        // rather than only service time.
        long start = System.currentTimeMillis();
        service().ping();
        return System.currentTimeMillis() - start;
    }

    public String getServiceHostName() {
        return bean.getHost();
    }

    public String getRMIServiceURI() {
        return "rmi://" + bean.getHost() + ":" + bean.getPort() + "/" + ProjectService.BINDING_NAME;
    }

    public String getUserName() {
        // Null until authenticate has run.
        return session == null ? null : session.getUser().getName();
    }

    public void connect() throws RemoteException {
        try {
            // getRegistry only builds a reference; the registry is first contacted by lookup,
            // which is where an unreachable host fails with a RemoteException.
            final ProjectService remote = (ProjectService) LocateRegistry.getRegistry(bean.getHost(), bean.getPort())
                    .lookup(ProjectService.BINDING_NAME);
            // Wraps the stub in a dynamic proxy so that every call goes through invoke. Reflection
            // wraps whatever the stub throws in InvocationTargetException; invoke throws the cause
            // instead, after unwrap has also peeled a ServerException, so callers see the
            // service's own RemoteException.
            service = (ProjectService) Proxy.newProxyInstance(ProjectService.class.getClassLoader(), new Class<?>[] {ProjectService.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(remote, args);
                            } catch (InvocationTargetException ex) {
                                throw unwrap(ex.getCause());
                            }
                        }
                    });
            online = true;
        } catch (NotBoundException ex) {
            // A running registry without a bound service is reported as a RemoteException, the
            // same way as an unreachable host.
            throw new RemoteException("No project service at " + getRMIServiceURI(), ex);
        }
    }

    public void disconnect() throws RemoteException {
        // Logs out only when both a connection and a session exist. The local state below is
        // cleared only if logout returns normally, since a RemoteException from logout leaves this
        // method before those lines run.
        if (service != null && session != null) {
            service.logout(session.getSessionId());
        }
        session = null;
        service = null;
        online = false;
        // Clearing the cache keeps objects fetched under one connection or user from being
        // returned after a reconnect.
        cache.clear();
    }

    public void authenticate(String username, String password) throws RemoteException {
        // Each call replaces any earlier session without logging it out.
        session = service().authenticate(username, password);
    }

    public void addUser(String username, String password) throws RemoteException {
        service().addUser(sessionId(), username, password);
    }

    public void removeUser(String username, String password) throws RemoteException {
        service().removeUser(sessionId(), username);
    }

    public void setPermission(String username, String projectName, ProjectPermissions permissions) throws RemoteException {
        service().setPermission(sessionId(), username, projectName, permissions);
    }

    public ProjectPermissions getPermissions(String username, String projectName) throws RemoteException {
        return service().getPermissions(sessionId(), username, projectName);
    }

    public String[] getUsers() throws RemoteException {
        return service().getUsers(sessionId());
    }

    public User getUser(String username) throws RemoteException {
        // Fetches all user names and matches exactly, with case counting. Null means the service
        // lists no such user.
        for (String user : getUsers()) {
            if (user.equals(username)) {
                return new User(user);
            }
        }
        return null;
    }

    public ProjectProxy[] getAllProjects() throws RemoteException {
        // Passes null as the user name, where getProjectsFor passes a real name.
        return service().getProjects(sessionId(), null);
    }

    public ProjectProxy[] getProjectsFor(String username) throws RemoteException {
        return service().getProjects(sessionId(), username);
    }

    public ProjectProxy createProject(String projectName) throws RemoteException {
        return service().createProject(sessionId(), projectName);
    }

    public ProjectProxy getProject(String projectName) throws RemoteException {
        // Fetches the whole project list on every call and matches the name exactly, with case
        // counting; null if no project matches.
        for (ProjectProxy proxy : getAllProjects()) {
            if (proxy.getName().equals(projectName)) {
                return proxy;
            }
        }
        return null;
    }

    /** Makes the project the one that set() stores objects in. */
    public void setProject(ProjectProxy project) {
        this.project = project;
    }

    public void removeObject(String projectName, String appDomainId) throws RemoteException {
        service().removeObject(sessionId(), projectName, appDomainId);
        // Dropped from the cache so a later get asks the service again rather than returning the
        // removed instance.
        cache.remove(appDomainId);
        fireRecycleBinChanged();
    }

    public void renameObject(String appDomainId, String newName) throws RemoteException {
        service().renameObject(sessionId(), appDomainId, newName);
    }

    /** Moves the object from one project to another. */
    public void moveObject(String objectId, String sourceContainerParentId, String destContrainerId) throws RemoteException {
        // Reads the bytes from the source first; if they are missing, nothing in either project
        // has been changed yet.
        byte[] data = service().getObject(sessionId(), sourceContainerParentId, objectId);
        if (data == null) {
            throw new RemoteException("No object " + objectId + " in " + sourceContainerParentId);
        }
        ClcObject object = cache.get(objectId);
        // Stores the object in the destination before removing it from the source, so a failure
        // between the two steps leaves a copy rather than none. The stored name comes from the
        // cached object if there is one, otherwise the id is used as the name.
        service().putObject(sessionId(), destContrainerId, objectId, object == null ? objectId : object.getName(), data);
        // If the bin was empty before the removal, cleaning it afterwards leaves it empty again,
        // so the move leaves no trace there. If the bin already held entries, it is not cleaned,
        // and the moved object stays in it along with them.
        boolean binWasEmpty = service().getRecycledIds(sessionId()).length == 0;
        service().removeObject(sessionId(), sourceContainerParentId, objectId);
        if (binWasEmpty) {
            service().cleanRecycleBin(sessionId());
        }
        fireRecycleBinChanged();
    }

    public void set(ClcObject obj) throws PersistenceException {
        set(obj, false);
    }

    /** Stores the object in the current project; with refresh the cached copy is replaced by it. */
    public void set(ClcObject obj, boolean refresh) throws PersistenceException {
        // setProject must be called first; this check runs before any remote call.
        if (project == null) {
            throw new PersistenceException("No project is chosen to store " + obj.getName() + " in");
        }
        try {
            // The object is serialized in full and sent as one byte array under its id and name.
            service().putObject(sessionId(), project.getName(), obj.getId(), obj.getName(), serialize(obj));
            // Without refresh, an object already cached under the id stays cached. For example, if
            // A is cached under "x", set(B) stores B's bytes but a later get of "x" still returns
            // A; set(B, true) makes it return B.
            if (refresh || !cache.containsKey(obj.getId())) {
                cache.put(obj.getId(), obj);
            }
        } catch (IOException ex) {
            throw new PersistenceException("Cannot store " + obj.getName() + ": " + ex.getMessage(), ex);
        }
    }

    /** Objects inside other objects are stored with the object that holds them, never on their own. */
    public void set(Class objectClass, DependentObject obj, int[] pathFromBaseObject) throws PersistenceException {
        throw new PersistenceException("Objects inside " + objectClass.getName() + " are stored with it");
    }

    public ClcObject get(String projectName, String appDomainId) throws PersistenceException {
        return get(projectName, appDomainId, false);
    }

    public DependentObject get(String projectName, String appDomainId, Class baseClass, int[] pathFromBaseObject) throws PersistenceException {
        throw new PersistenceException("Objects inside " + baseClass.getName() + " are fetched with it");
    }

    public ClcObject get(String projectName, String appDomainId, boolean refresh) throws PersistenceException {
        // A cache hit returns the object without any remote call and without looking at
        // projectName.
        if (!refresh && cache.containsKey(appDomainId)) {
            return cache.get(appDomainId);
        }
        try {
            byte[] data = service().getObject(sessionId(), projectName, appDomainId);
            // A missing object returns null and leaves the cache untouched.
            if (data == null) {
                return null;
            }
            ClcObject object = deserialize(data);
            // Replaces any cached instance, so a refresh makes later plain gets return the new
            // one.
            cache.put(appDomainId, object);
            return object;
        } catch (IOException ex) {
            throw new PersistenceException("Cannot fetch " + appDomainId + ": " + ex.getMessage(), ex);
        } catch (ClassNotFoundException ex) {
            throw new PersistenceException("Cannot read " + appDomainId + ": " + ex.getMessage(), ex);
        }
    }

    /** All objects of the project. */
    public Iterator getAllObjects(String projectName, String appDomainId) throws PersistenceException {
        // Gathers the whole list before returning. Each id not yet cached costs one remote fetch,
        // and ids the service no longer returns bytes for are skipped.
        List<ClcObject> objects = new ArrayList<ClcObject>();
        try {
            for (String id : service().getObjectIds(sessionId(), projectName)) {
                ClcObject object = get(projectName, id);
                if (object != null) {
                    objects.add(object);
                }
            }
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
        return objects.iterator();
    }

    public ClcObject refreshFromPersistence(String projectName, String appDomainId) throws PersistenceException {
        return get(projectName, appDomainId, true);
    }

    public boolean restoreObject(String projectName, String appDomainId) throws PersistenceException {
        try {
            // The listeners are notified whenever the service call returns, whether it reports
            // true or false.
            boolean restored = service().restoreObject(sessionId(), projectName, appDomainId);
            fireRecycleBinChanged();
            return restored;
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    public MovableIteratorWithSize<Object> getRecycledInfo() throws PersistenceException {
        try {
            // The ids are fetched once, so the iterator shows the bin as it was at this call.
            final String[] ids = service().getRecycledIds(sessionId());
            return new MovableIteratorWithSize<Object>() {
                private int position;

                public int size() {
                    return ids.length;
                }

                public void moveTo(int newPosition) {
                    // Any position is accepted; hasNext and next check it only against the array
                    // length.
                    position = newPosition;
                }

                public int getPosition() {
                    return position;
                }

                public boolean hasNext() {
                    return position < ids.length;
                }

                public Object next() {
                    return ids[position++];
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    public boolean isPersisted(String projectName, String appDomainId) throws PersistenceException {
        try {
            // Fetches every id in the project and compares exactly, so the cost grows with the
            // project's size.
            for (String id : service().getObjectIds(sessionId(), projectName)) {
                if (id.equals(appDomainId)) {
                    return true;
                }
            }
            return false;
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    public boolean isCached(String appDomainId) {
        return cache.containsKey(appDomainId);
    }

    public boolean isRecycleBinEmpty() throws PersistenceException {
        // Makes a remote call each time to fetch the recycled ids, then counts them.
        return getRecycledInfo().size() == 0;
    }

    public void cleanRecycleBin() throws PersistenceException {
        try {
            service().cleanRecycleBin(sessionId());
            fireRecycleBinChanged();
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    public void addRecycleBinListener(RecycleBinListener newListener) {
        recycleBinListeners.add(newListener);
    }

    public void removeRecycleBinListener(RecycleBinListener listener) {
        recycleBinListeners.remove(listener);
    }

    public void addFile(File file, String fileName) throws PersistenceException {
        // Reads the whole file into memory and stores it under fileName; the overload below does
        // the same with the arguments in the other order.
        putFile(fileName, readFile(file));
    }

    public void addFile(String fileName, File file) throws PersistenceException {
        putFile(fileName, readFile(file));
    }

    public void importFile(String appDomainId, InputStream inputStream) throws PersistenceException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at end of stream. The whole content is held in memory,
            // and the caller's stream is left open.
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            putFile(appDomainId, out.toByteArray());
        } catch (IOException ex) {
            throw new PersistenceException("Cannot read the file for " + appDomainId + ": " + ex.getMessage(), ex);
        }
    }

    public void exportFile(String appDomainId, OutputStream outputStream) throws PersistenceException {
        try {
            // fetchFile throws if nothing is stored under the id, so nothing is written in that
            // case. The stream is not closed here.
            outputStream.write(fetchFile(appDomainId));
        } catch (IOException ex) {
            throw new PersistenceException("Cannot write the file " + appDomainId + ": " + ex.getMessage(), ex);
        }
    }

    /** Stores the external file under the id, unless a file is stored there already and the flag says keep it. */
    public void cloneExternalFile(String appDomainId, String externalFile, int overwriteFlag) throws PersistenceException {
        try {
            // Only KEEP_EXISTING (0) keeps an existing file; any other flag overwrites it.
            // Checking for an existing file downloads its full content.
            if (overwriteFlag == KEEP_EXISTING && service().getFile(sessionId(), appDomainId) != null) {
                return;
            }
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
        putFile(appDomainId, readFile(new File(externalFile)));
    }

    /** Writes the stored file of the file object to the target file. */
    public void checkoutFile(FileObject fo, File targetFile) throws PersistenceException {
        try {
            // Files.write creates the target or truncates an existing one before writing.
            Files.write(targetFile.toPath(), fetchFile(fo.getId()));
        } catch (IOException ex) {
            throw new PersistenceException("Cannot check out " + fo.getName() + ": " + ex.getMessage(), ex);
        }
    }

    /** Stores the external file as the new content of the file object. */
    public void commitFile(FileObject fo, File externalFile) throws PersistenceException {
        // Replaces whatever content was stored under the file object's id.
        putFile(fo.getId(), readFile(externalFile));
    }

    public ProjectServiceBean getBean() {
        return bean;
    }

    /** RMI wraps what the service throws in a ServerException; the client hands on the service's own exception. */
    private static Throwable unwrap(Throwable thrown) {
        // Unwraps only a ServerException whose cause is a RemoteException. Any other throwable,
        // including a ServerException with another cause, is passed on unchanged.
        if (thrown instanceof ServerException && thrown.getCause() instanceof RemoteException) {
            return thrown.getCause();
        }
        return thrown;
    }

    private ProjectService service() throws RemoteException {
        if (service == null) {
            // Reached before connect or after disconnect.
            throw new RemoteException("Not connected to " + getRMIServiceURI());
        }
        return service;
    }

    private String sessionId() throws NoSessionException {
        if (session == null) {
            throw new NoSessionException();
        }
        return session.getSessionId();
    }

    private void putFile(String fileId, byte[] data) throws PersistenceException {
        try {
            // Both helpers run before the remote call, so a missing connection or session fails
            // before any data is sent.
            service().putFile(sessionId(), fileId, data);
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    private byte[] fetchFile(String fileId) throws PersistenceException {
        try {
            byte[] data = service().getFile(sessionId(), fileId);
            if (data == null) {
                throw new PersistenceException("No file " + fileId + " is stored");
            }
            return data;
        } catch (RemoteException ex) {
            throw new PersistenceException(ex.getMessage(), ex);
        }
    }

    private static byte[] readFile(File file) throws PersistenceException {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            throw new PersistenceException("Cannot read " + file + ": " + ex.getMessage(), ex);
        }
    }

    private void fireRecycleBinChanged() {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // notified.
        for (RecycleBinListener listener : new ArrayList<RecycleBinListener>(recycleBinListeners)) {
            listener.recycleBinChanged();
        }
    }

    private static byte[] serialize(ClcObject object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream into the byte buffer; without it, toByteArray could
        // return incomplete bytes.
        out.close();
        return bytes.toByteArray();
    }

    /** Reads the value objects back and restores each into the object the resolver hands out for its class. */
    private static ClcObject deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream_Clc(new ByteArrayInputStream(data));
        try {
            return (ClcObject) in.readObject();
        } finally {
            // Closed in finally so the stream is released even when readObject or the cast fails.
            in.close();
        }
    }
}
