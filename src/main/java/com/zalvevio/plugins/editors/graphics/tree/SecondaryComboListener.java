/*
 * Whenever the secondary combo box fires an action, copies its selected item, cast to String, into
 * the side panel model as the secondary choice.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryComboListener implements ActionListener {

	final TreeSidePanelView view;

	SecondaryComboListener(TreeSidePanelView view) {
		super();
		this.view = view;
	}
	
	public void actionPerformed(ActionEvent event) {
		((TreeSidePanelModel) view.getModel()).setSecondary((String) view.secondaryCombo.getSelectedItem());
	}
}
