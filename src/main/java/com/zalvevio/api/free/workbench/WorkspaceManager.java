package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;

import java.util.Collection;

/** Holds the workspaces; one of them is current. */
public interface WorkspaceManager {

    Workspace getCurrentWorkspace();

    /**
     * Picks the workspace by its name. The current objects container follows the current
     * workspace.
     */
    void setCurrentWorkspace(String name);

    Collection<Workspace> getWorkspaceList();

    void addWorkspaceListener(WorkspaceManagerListener listener);

    /** The container (editor or navigator) of the current workspace that holds the current objects. */
    CurrentObjectsContainer getCurrentObjectsContainer();

    void addCurrentContainerListener(CurrentContainerListener listener);
}
