package com.zalvevio.api.clc.project;

import com.zalvevio.api.clc.project.command.ProjectCommand;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A project service reached over RMI: it runs the commands of client sessions and tells its listeners of changes. */
public interface ProjectService extends Remote {

    int LOCALHOST = 0;
    int REMOTEHOST = 1;

    ProjectEvent execute(ProjectCommand command) throws RemoteException;

    void addProjectServiceListener(ProjectServiceListener listener) throws RemoteException;

    long ping() throws RemoteException;
}
