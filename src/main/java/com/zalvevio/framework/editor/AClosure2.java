package com.zalvevio.framework.editor;

import javax.swing.SwingUtilities;

class AClosure2 implements Runnable {
	final Config config;

	AClosure2(final Config config) {
		this.config = config;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				config.framework.getMainFrame().toFront();
			}
		});
	}
}
