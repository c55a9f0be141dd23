/*
 * Ticks every check box in the panel's checkBoxes map inside one model transaction, so the
 * resulting setShouldShow calls from CheckBoxItemListener are grouped between startTransaction and
 * endTransaction.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class SelectAllListener implements ActionListener {
	final SequenceFeatureShowPanel panel;

	SelectAllListener(SequenceFeatureShowPanel p)
	{
		panel = p;
	}
	public void actionPerformed(ActionEvent e)
	{
		((FeatureShowModel)panel.getModel()).startTransaction();
		
		for (JCheckBox box:panel.checkBoxes.values())
		{
			box.setSelected(true);
		}
		
		((FeatureShowModel)panel.getModel()).endTransaction();
	}
}
