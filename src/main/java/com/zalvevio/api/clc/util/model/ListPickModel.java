/*
 * Shows a List as combo box entries, with the selection kept by the parent class. setList swaps in
 * a new list and fires events that describe the change in size.
 */
package com.zalvevio.api.clc.util.model;

import java.util.List;

public class ListPickModel extends AbstractComboBoxModel {
	private static final long serialVersionUID = -3847060969438239071L;

	private List<?> list;

	public ListPickModel(final List<?> list) {
		this.list = list;
	}

	public void setList(final List<?> list) {
		int oldSize = this.list.size();
		this.list = list;
		int size = this.list.size();
		// Shrinking from 5 to 3 removes 3..4 and then changes 0..2. Growing from 3 to 5 adds 3..4
		// and then changes 0..4. Keeping the same size only changes every index.
		if (size < oldSize) {
			fireIntervalRemoved(this, size, oldSize - 1);
			fireContentsChanged(this, 0, size - 1);
		} else {
			if (oldSize < size) {
				fireIntervalAdded(this, oldSize, size - 1);
			}
			fireContentsChanged(this, 0, size - 1);
		}
	}

	@Override
	public Object getElementAt(final int index) {
		return this.list.get(index);
	}

	@Override
	public int getSize() {
		return this.list.size();
	}

}
