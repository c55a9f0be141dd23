/*
 * Finishes a workspace switch: announces the new current container, clears the current editor when
 * the named workspace holds no editors, then tells workspace listeners about the change, passing
 * the old workspace.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;

/** Updates the current container and editor after a workspace switch and notifies listeners. */
class WorkspaceChangeTask implements Runnable {
	final Workspace oldWorkspace;
	final CurrentObjectsContainer container;
	final String workspaceName;
	final WorkspaceManagerPanel owner;

	WorkspaceChangeTask(WorkspaceManagerPanel owner, CurrentObjectsContainer container, String workspaceName, Workspace oldWorkspace) {
		this.owner = owner;
		this.container = container;
		this.workspaceName = workspaceName;
		this.oldWorkspace = oldWorkspace;
	}

	/** {@inheritDoc} */
	public void run() {
		WorkspaceManagerPanel.fireCurrentContainerChanged(owner, container);

		if (owner.getWorkspaceByName(workspaceName).containsNoEditors()) {
			owner.workbenchManager.getEditorManager().setCurrentEditor(null);
		}

		// Fired last so listeners see the container and editor already updated.
		owner.fireCurrentWorkspaceChanged(oldWorkspace);
	}
}
