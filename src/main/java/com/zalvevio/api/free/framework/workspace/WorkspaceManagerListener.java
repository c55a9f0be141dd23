/*
 * Declares callbacks for a change of the current workspace, and for a workspace being added or
 * removed.
 */
package com.zalvevio.api.free.framework.workspace;

public interface WorkspaceManagerListener {

    void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace);

    void workspaceAdded(Workspace workspace);

    void workspaceRemoved(Workspace workspace);
}
