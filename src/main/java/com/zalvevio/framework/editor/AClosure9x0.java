package com.zalvevio.framework.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AClosure9x0 extends AbstractAction {
	private static final long serialVersionUID = 5074232537810843906L;
	final AClosure9 listener;

	AClosure9x0(final AClosure9 listener) {
		this.listener = listener;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.listener.dispose();
	}
}
