package com.zalvevio.plugins.editors.graphics.gel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IClosure0 implements ChangeListener {

	final GelSettingsPanel panel;

	IClosure0(GelSettingsPanel panel) {
		super();
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e) {
		panel.gelView.setSliderValue(panel.slider.getValue());
	}

}
