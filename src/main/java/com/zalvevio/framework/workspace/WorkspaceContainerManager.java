package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;

/** The WorkspaceContainerManager keeps track for each workspace if it's tree container is active. */
public class WorkspaceContainerManager implements CurrentContainerManager {
	private String workspaceName;
	private CurrentObjectsContainer currentContainer = null;
	private ArrayList containerListeners = new ArrayList();
	private WorkbenchManager workbenchManager;

	/**
	 * Create a container manager for a workspace.
	 * 
	 * @param workbenchManager the workbench manager.
	 * @param workspaceName the name of the workspace.
	 */
	public WorkspaceContainerManager(WorkbenchManager workbenchManager, String workspaceName) {
		this.workbenchManager = workbenchManager;
		this.workspaceName = workspaceName;
	}

	/** Notify all listeners that the current container has changed. */
	private void notifyContainerChanged(CurrentObjectsContainer old) {
		for (CurrentContainerListener listener : (ArrayList<CurrentContainerListener>) containerListeners) {
			listener.currentContainerChanged(old, currentContainer);
		}
	}

	/** {@inheritDoc} */
	public void addContainerListner(CurrentContainerListener cl) {
		containerListeners.add(cl);
	}

	/** {@inheritDoc} */
	public void removeContainerListener(CurrentContainerListener cl) {
		containerListeners.remove(cl);
	}

	/** {@inheritDoc} */
	public void setCurrentContainer(CurrentObjectsContainer co) {
		CurrentObjectsContainer old = currentContainer;
		if (co != currentContainer) {
			if (currentContainer != null && !currentContainer.isCleanedUp()) {
				currentContainer.setSelected(false);
			}
			currentContainer = co;
			selectCurrentContainer();
		}
		notifyContainerChanged(old);
	}

	/** Tell the tree of the current container to select it's current object. */
	public void selectCurrentContainer() {
		if (currentContainer == null) {
			return;
		}
		currentContainer.setSelected(true);
	}

	/** {@inheritDoc} */
	public CurrentObjectsContainer getCurrentContainer() {
		return currentContainer;
	}

}
