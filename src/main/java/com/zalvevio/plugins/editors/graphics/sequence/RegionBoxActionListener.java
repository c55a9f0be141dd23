/*
 * Runs the action that matches the chosen region combo box entry, then records the choice on the
 * RegionMenuListener and hides the panel's popup.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;

class RegionBoxActionListener implements ActionListener {
	final JComboBox regionBox;
	final List actionListeners;
	final RegionMenuListener menu;

	RegionBoxActionListener(RegionMenuListener menu,JComboBox regionBox,List actionListeners)
	{
		this.menu = menu;
		this.regionBox = regionBox;
		this.actionListeners = actionListeners;
	}
	public void actionPerformed(ActionEvent event)
	{
		// A locked selection skips everything and leaves the popup open.
		if (menu.panel.selectionLocked)
		{
			return;
		}
		int index = regionBox.getSelectedIndex();
		// With three listeners, index 3 runs no action but is still recorded and still closes the
		// popup.
		if (index<actionListeners.size())
		{
			ActionListener listener = (ActionListener)actionListeners.get(index);
			listener.actionPerformed(event);
		}
		
		menu.selectedItem = regionBox.getSelectedItem();
		menu.panel.popup.hide();
	}
}
