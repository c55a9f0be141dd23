/*
 * Clears every check box in the panel's checkBoxes map inside one model transaction; each state
 * change reaches the model through CheckBoxItemListener.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

class DeselectAllListener implements ActionListener {
	final SequenceFeatureShowPanel panel;

	DeselectAllListener(SequenceFeatureShowPanel p)
	{
		panel = p;
	}
	public void actionPerformed(ActionEvent event)
	{
		((FeatureShowModel)panel.getModel()).startTransaction();
		
		// Boxes that are already cleared fire no item event, so only types that change reach
		// setShouldShow.
		Iterator i = panel.checkBoxes.values().iterator();
		while (i.hasNext())
		{
			JCheckBox box = (JCheckBox)i.next();
			box.setSelected(false);
		}
		
		((FeatureShowModel)panel.getModel()).endTransaction();
		
	}
}
