/*
 * Passes each current editor area change, new area first and old area second, to the owning
 * panel's static editorAreaChanged, which takes that panel as its first argument.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;

/**
 * A class for forwarding editor area changes.
 */
class EditorAreaChangeForwarder implements WorkspaceEditorAreaListener {
	final WorkspaceManagerPanel owner;

	/** Create a WorkspaceManagerPanel.EditorAreaChangeForwarder. */
	EditorAreaChangeForwarder(WorkspaceManagerPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	public void currentEditorAreaChanged(final EditorArea newArea, final EditorArea oldArea) {
		WorkspaceManagerPanel.editorAreaChanged(owner, newArea, oldArea);
	}
}
