package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AClosure implements ActionListener {
	final ClcDialog dialog;
	final Config config;

	AClosure(final Config config, final ClcDialog dialog) {
		this.config = config;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.dialog.dispose();
	}
}
