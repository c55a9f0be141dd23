/*
 * Keeps the selected item for a Swing combo box model, while subclasses supply the list contents.
 * A real selection change notifies list-data listeners with the index range -1 to -1.
 */
package com.zalvevio.api.clc.util.model;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public abstract class AbstractComboBoxModel extends AbstractListModel implements ComboBoxModel {

	private static final long serialVersionUID = -339936934744426697L;

	private Object selectedItem;

	@Override
	public final Object getSelectedItem() {
		return this.selectedItem;
	}

	@Override
	public final void setSelectedItem(final Object anItem) {
		// A change counts only when the new item differs by equals from the old one. Setting an
		// equal item, or null over null, does nothing and fires nothing.
		if ((this.selectedItem != null && !this.selectedItem.equals(anItem)) || this.selectedItem == null && anItem != null) {
			this.selectedItem = anItem;
			fireContentsChanged(this, -1, -1);
		}
	}

}
