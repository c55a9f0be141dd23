/*
 * A Swing list model over its own copy of a collection. Replacing the contents fires no event by
 * itself, so callers follow replaceBy with fireAllChanged.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

public final class ArrayListModel<T> extends AbstractListModel {
	private static final long serialVersionUID = 1L;

	private final List<T> list;

	ArrayListModel(final Collection<? extends T> collection) {
		// Copying the collection means later changes to the caller's collection do not reach the
		// model.
		list = new ArrayList<T>(collection);
	}

	@Override
	public int getSize() {
		return list.size();
	}

	@Override
	public Object getElementAt(final int index) {
		return list.get(index);
	}

	public void replaceBy(final Collection<? extends T> items) {
		list.clear();
		list.addAll(items);
	}

	public void fireAllChanged() {
		fireContentsChanged(this, 0, getSize() - 1);
	}
}
