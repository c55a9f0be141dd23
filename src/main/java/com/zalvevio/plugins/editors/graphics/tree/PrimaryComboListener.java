/*
 * Whenever the primary combo box fires an action, copies its selected item, cast to String, into
 * the side panel model as the primary choice.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryComboListener implements ActionListener {

	final TreeSidePanelView view;

	PrimaryComboListener(TreeSidePanelView view) {
		super();
		this.view = view;
	}
	
	public void actionPerformed(ActionEvent event) {
		((TreeSidePanelModel) view.getModel()).setPrimary((String) view.primaryCombo.getSelectedItem());
	}
}
