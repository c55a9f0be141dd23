package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class IClosure2 extends ColorPickerLabel {

	private static final long serialVersionUID = -5617271151466206315L;
	final GelSettingsPanel panel;

	IClosure2(GelSettingsPanel panel, Color fooreground,
	          String title, WorkbenchManager cf) {
		super(fooreground, title, cf);
		this.panel = panel;
	}

	@Override
	protected void colorChosen(Color c) {
		panel.gelView.setForegroundColor(c);
	}
}
