package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class IClosure9 implements ActionListener {

	final GelSettingsPanel panel;
	final Timer markerTimer;

	IClosure9(GelSettingsPanel panel, Timer markerTimer) {
		super();
		this.panel = panel;
		this.markerTimer = markerTimer;
	}

	public void actionPerformed(ActionEvent e) {
		markerTimer.stop();
		panel.refresh();
	}
}
