package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class IClosure5 extends ColorPickerLabel {

	private static final long serialVersionUID = 8695581453850545521L;
	final GelSettingsPanel panel;

	IClosure5(GelSettingsPanel panel, Color backgroundColor,
	          String title, WorkbenchManager cf) {
		super(backgroundColor, title, cf);
		this.panel = panel;
	}

	@Override
	protected void colorChosen(Color c) {
		panel.gelView.setBackgroundColor(c);
	}
}
