package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.gui.components.tabs.VerticalTabs;

/**
 * The vertical tab panel used to switch between workspaces.
 */
class WorkspaceVerticalTabs extends VerticalTabs {
	/** The serial version id for this class. */
	private static final long serialVersionUID = 8067738764165248183L;
	final WorkspaceViewPanel owner;

	/*
	 * Create an WorkspaceViewPanel.WorkspaceVerticalTabs.
	 */
	WorkspaceVerticalTabs(WorkspaceViewPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	protected void tabChanged() {
		super.tabChanged();
		owner.refreshView();
		// Make the current navigator the current container
		owner.editorHost.getCurrentContainerManager().setCurrentContainer(owner.editorHost.getCurrentNavigator());
	}
}
