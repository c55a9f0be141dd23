package com.zalvevio.api.clc.project;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface ProjectServiceListener.
 * <p>
 * This interface is used for listening to notifications from a <code>ProjectService</code>.
 * Its methods are remote function calls.
 *
 * @see ProjectServiceBean
 */

public interface ProjectServiceListener extends Remote {

    /*
     * Called when notifications are received about
     * changes in the remote ClcObject network.
     *
     * @param evt The event that occurred remotely.
     */
    public void projectChanged(ProjectEvent evt) throws RemoteException;

    /*
     * Will tell the client that the ProjectService is going offline.
     */
    public void serviceGoingOffline() throws RemoteException;

    /*
     * Will tell the client that the ProjectService is coming online.
     */
    public void serviceGoingOnline() throws RemoteException;

    /*
     * Checks that the listener is still reachable.
     */
    public boolean ping() throws RemoteException;

}
