/*
 * Relays each current-container change to the owning workspace manager panel, dropping the old
 * container and passing only the new one, with the panel, to the panel's static
 * fireCurrentContainerChanged.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

/**
 * A class for forwarding container changes from the WorkbenchManager to the WorkspaceManagerPanel.
 */
class ContainerChangeForwarder implements CurrentContainerListener {
	final WorkspaceManagerPanel owner;

	ContainerChangeForwarder(WorkspaceManagerPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	public void currentContainerChanged(final CurrentObjectsContainer oldContainer, final CurrentObjectsContainer newContainer) {
		WorkspaceManagerPanel.fireCurrentContainerChanged(owner, newContainer);
	}
}
