/*
 * A color swatch bound to one feature type: when the user picks a color through the inherited
 * ColorPickerLabel, colorChosen stores it for that type in the panel's FeatureShowModel.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class FeatureColorLabel extends ColorPickerLabel
{
	private static final long serialVersionUID = 6285851792801820762L;
	/**
	 * The key under which the chosen color is stored; the panel passes the row's type.
	 */
	final String type;
	final SequenceFeatureShowPanel panel;

	FeatureColorLabel(SequenceFeatureShowPanel panel,Color initialColor,String title,WorkbenchManager workbench,String type)
	{
		super(initialColor,title,workbench);
		this.panel = panel;
		this.type = type;
	}
	protected void colorChosen(Color result)
	{
		((FeatureShowModel)panel.getModel()).setColor(type,result);
	}
}
