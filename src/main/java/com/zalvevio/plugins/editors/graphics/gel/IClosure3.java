package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

class IClosure3 extends KeyAdapter {

	final GelSettingsPanel panel;
	final Timer markerTimer;

	IClosure3(GelSettingsPanel panel, Timer markerTimer) {
		super();
		this.panel = panel;
		this.markerTimer = markerTimer;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int flag = GelEditor.flag;
		if (flag == 0) {
			if (markerTimer.isRunning()) {
				markerTimer.restart();
				if (flag == 0) {
					return;
				}
			}
		}
		markerTimer.start();
	}
}
