/*
 * Builds a workspace menu from the panel's createWorkspaceMenu, adds a separator, then one check
 * box item per workspace, ticking the current workspace's item.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.workspace.Workspace;

import java.util.Collection;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/** This should be executed in the Swing event dispatch thread. See {@link WorkspaceMenuRefresher} for details. */
class WorkspaceMenuRebuildTask implements Runnable {
	final WorkspaceMenuRefresher refresher;

	WorkspaceMenuRebuildTask(WorkspaceMenuRefresher refresher) {
		this.refresher = refresher;
	}

	/**{@inheritDoc} */
	public void run() {
		// Both are read when the task runs, so the items reflect the workspaces present then, not
		// when it was queued.
		Workspace currentWorkspace = refresher.owner.workbenchManager.getWorkspaceManager().getCurrentWorkspace();
		Collection workspaces = refresher.owner.workbenchManager.getWorkspaceManager().getWorkspaceList();

		JMenu workspaceMenu = WorkspaceManagerPanel.createWorkspaceMenu(refresher.owner, refresher.owner.workbenchManager);

		workspaceMenu.addSeparator();
		for (Workspace workspace : (Collection<Workspace>) workspaces) {
			JCheckBoxMenuItem item = WorkspaceManagerPanel.createWorkspaceMenuItem(refresher.owner, refresher.owner.workbenchManager, workspace.getName());
			workspaceMenu.add(item);

			// Decided by equals; if no workspace matches the current one, no item is ticked.
			if (workspace.equals(currentWorkspace)) {
				item.setSelected(true);
			}
		}
	}
}
