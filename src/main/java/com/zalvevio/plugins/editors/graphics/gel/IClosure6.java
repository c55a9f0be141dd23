package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IClosure6 implements ActionListener {

	final GelSettingsPanel panel;

	IClosure6(GelSettingsPanel panel) {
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
