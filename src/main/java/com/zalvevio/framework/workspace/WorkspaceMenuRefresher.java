package com.zalvevio.framework.workspace;

import javax.swing.SwingUtilities;

/**
 * When added to the swing event queue, this class will rebuild the workspace menus.
 */
class WorkspaceMenuRefresher implements Runnable {
	final WorkspaceManagerPanel owner;

	WorkspaceMenuRefresher(WorkspaceManagerPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	public void run() {
		// Wait until the main frame has a menu, unless the manager was stopped
		while (true) {
			if (owner.stopped) {
				return;
			}
			if (owner.workbenchManager.getMainFrame() != null && owner.workbenchManager.getMainFrame().getMenu() != null) {
				break;
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		SwingUtilities.invokeLater(new WorkspaceMenuRebuildTask(this));
	}
}
