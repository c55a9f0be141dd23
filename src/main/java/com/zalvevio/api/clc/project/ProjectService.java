package com.zalvevio.api.clc.project;

import com.zalvevio.api.clc.project.command.ProjectCommand;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A project service reached over RMI. A user authenticates and gets a session; every other call names the
 * session. Projects hold stored objects (as serialized bytes, by id) and files; a removed object goes to the
 * recycle bin of the service. Calls the user lacks permissions for throw a PermissionsException.
 */
public interface ProjectService extends Remote {

    /**
     * Host types held by ProjectServiceBean.
     */
    int LOCALHOST = 0;
    int REMOTEHOST = 1;

    /** The name under which services bind in the RMI registry. */
    String BINDING_NAME = "ProjectService";

    /**
     * The client times the round trip of this call and ignores the returned value.
     */
    long ping() throws RemoteException;

    String getServiceHostName() throws RemoteException;

    /**
     * The id of the returned session is what the other calls take.
     */
    Session authenticate(String username, String password) throws RemoteException;

    void logout(String sessionId) throws RemoteException;

    void addUser(String sessionId, String username, String password) throws RemoteException;

    void removeUser(String sessionId, String username) throws RemoteException;

    String[] getUsers(String sessionId) throws RemoteException;

    void setPermission(String sessionId, String username, String projectName, ProjectPermissions permissions) throws RemoteException;

    ProjectPermissions getPermissions(String sessionId, String username, String projectName) throws RemoteException;

    /**
     * The RMI client passes a null username to list all projects.
     */
    ProjectProxy[] getProjects(String sessionId, String username) throws RemoteException;

    ProjectProxy createProject(String sessionId, String projectName) throws RemoteException;

    /**
     * The client sends the object's name here. When moving an object it has not cached, it sends
     * the id as the name.
     */
    void putObject(String sessionId, String projectName, String objectId, String name, byte[] data) throws RemoteException;

    /** The stored bytes of the object, or null if the project has no such object. */
    byte[] getObject(String sessionId, String projectName, String objectId) throws RemoteException;

    String[] getObjectIds(String sessionId, String projectName) throws RemoteException;

    void removeObject(String sessionId, String projectName, String objectId) throws RemoteException;

    boolean restoreObject(String sessionId, String projectName, String objectId) throws RemoteException;

    /**
     * Takes no project: the object id alone picks the object.
     */
    void renameObject(String sessionId, String objectId, String newName) throws RemoteException;

    /** Ids of the objects in the recycle bin. */
    String[] getRecycledIds(String sessionId) throws RemoteException;

    void cleanRecycleBin(String sessionId) throws RemoteException;

    /**
     * Files are kept by id alone, outside any project.
     */
    void putFile(String sessionId, String fileId, byte[] data) throws RemoteException;

    /** The bytes of the file, or null if there is no such file. */
    byte[] getFile(String sessionId, String fileId) throws RemoteException;

    ProjectEvent execute(ProjectCommand command) throws RemoteException;

    void addProjectServiceListener(ProjectServiceListener listener) throws RemoteException;
}
