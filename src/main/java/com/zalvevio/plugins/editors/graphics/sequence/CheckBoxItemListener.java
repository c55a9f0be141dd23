/*
 * Forwards each check box toggle to the panel's FeatureShowModel, using the box's label text as
 * the feature type key and its selected state as the show flag.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxItemListener implements ItemListener {
	final SequenceFeatureShowPanel panel;


	CheckBoxItemListener(SequenceFeatureShowPanel p)
	{
		panel = p;
	}
	public void itemStateChanged(ItemEvent event)
	{
		JCheckBox box = (JCheckBox)event.getSource();
		((FeatureShowModel)panel.getModel()).setShouldShow(box.getText(),box.isSelected());
	}
}
