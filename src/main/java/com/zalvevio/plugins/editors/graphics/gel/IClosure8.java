package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IClosure8 implements ActionListener {

	final GelSettingsPanel panel;

	IClosure8(GelSettingsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.gelView.setOptionSelected(panel.optionCheckBox.isSelected());
		panel.gelView.setChoice(panel.chooser.getChoice());
		panel.updateControls();
		panel.refresh();
	}
}
