/*
 * Shows the new workspace's view in the GUI on each workspace change; a change to no workspace
 * leaves the current view unchanged.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;

class WorkspaceChangeListener extends WorspaceManagerListenerAdapter
{

    WorkspaceChangeListener(WorkspaceGui theHVGUI)
    {
        owner = theHVGUI;
    }

    public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace)
    {
        if (newWorkspace != null)
        {
            owner.setWorkspaceView(newWorkspace.getWorkspaceView());
        }
    }
    final WorkspaceGui owner;
}
