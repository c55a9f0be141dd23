package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IClosure implements ActionListener {

	final GelSettingsPanel panel;

	IClosure(GelSettingsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.refresh();
	}
}
