package com.zalvevio.framework.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AClosure5 implements ChangeListener {
	final Config config;

	AClosure5(final Config config) {
		this.config = config;
	}

	@Override
	public void stateChanged(final ChangeEvent changeEvent) {
		if (this.config.getCurrentEditor() != null) {
			if (!this.config.disposed && !this.config.getCurrentEditor().isCleanedUp()) {
				this.config.recentEditors.removeElement(this.config.getCurrentEditor());
				this.config.recentEditors.push(this.config.getCurrentEditor());
			}
		}
	}
}
