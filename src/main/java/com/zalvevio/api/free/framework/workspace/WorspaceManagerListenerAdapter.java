/*
 * Implements every workspace manager callback as an empty method, so a subclass overrides only the
 * events it needs.
 */
package com.zalvevio.api.free.framework.workspace;

public class WorspaceManagerListenerAdapter implements WorkspaceManagerListener {

    public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
    }

    public void workspaceAdded(Workspace workspace) {
    }

    public void workspaceRemoved(Workspace workspace) {
    }
}
