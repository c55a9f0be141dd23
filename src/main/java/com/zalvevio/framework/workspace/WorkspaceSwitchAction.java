package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An action listener for handling menu selections in the Workspace menu. */
class WorkspaceSwitchAction implements ActionListener {
	final String workspaceName;
	final WorkbenchManager manager;
	final WorkspaceManagerPanel owner;

	/*
	 * Create an WorkspaceManagerPanel.WorkspaceSwitchAction
	 * @param manager the workbench manager.
	 * @param workspaceName the name of the workspace to select.
	 */
	WorkspaceSwitchAction(WorkspaceManagerPanel owner, WorkbenchManager manager, String workspaceName) {
		this.owner = owner;
		this.manager = manager;
		this.workspaceName = workspaceName;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {
		manager.getWorkspaceManager().setCurrentWorkspace(workspaceName);
	}
}
