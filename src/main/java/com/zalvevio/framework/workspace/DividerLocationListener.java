package com.zalvevio.framework.workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A class for remembering the divider location.
 */
class DividerLocationListener implements PropertyChangeListener {
	private static final String dividerPropertyName = "".intern();
	final WorkspaceViewPanel owner;

	/*
	 * Create a DividerLocationListener.
	 * @param owner the view panel whose split pane is tracked.
	 */
	DividerLocationListener(WorkspaceViewPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals(dividerPropertyName)) {
			owner.dividerLocation = owner.splitPane.getDividerLocation();
		}
	}
}
