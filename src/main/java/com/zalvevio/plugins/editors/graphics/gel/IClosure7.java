package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IClosure7 implements ActionListener {

	final GelSettingsPanel panel;

	IClosure7(GelSettingsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.gelView.setTextEnabled(panel.textCheckBox.isSelected());
		panel.textField.setSelectionStart(0);
		panel.textField.setSelectionEnd(panel.textField.getText().length());
		panel.textField.requestFocus();
	}

}
