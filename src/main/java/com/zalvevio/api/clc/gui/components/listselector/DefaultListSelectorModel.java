/*
 * Stores the items once in an ArrayListModel, with unselected and selected IntegerListModels
 * holding indexes into it. The select and deselect methods move index ranges between the two
 * lists. The setAvailableItems method rebuilds both index lists against a new item list by
 * equality. The permuteSelected method reorders only the selected list.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;

/**
 * A default implementation of {@link ListSelectorModel}.
 * */
public class DefaultListSelectorModel<T> extends AbstractListSelectorModel<T> {
	private static final String errorMessage = "".intern();

	private final ArrayListModel<T> availableItems;

	private final IntegerListModel unselectedItems;

	private final IntegerListModel selectedItems;

	/**
	 * @param items
	 *            the items to display in the list selector.
	 * */
	public DefaultListSelectorModel(final Collection<? extends T> items) {
		availableItems = new ArrayListModel<T>(items);
		// The unselected list is seeded with an index for each item, so every item starts
		// unselected.
		unselectedItems = new IntegerListModel(availableItems, IntegerCollections.mutableListOf(ArrayTools.createStepFilled(items.size(), 0, 1)), true);
		selectedItems = new IntegerListModel(availableItems, IntegerCollections.mutableListOf(), false);
	}

	@Override
	public void setAvailableItems(final Collection<? extends T> items) {
		// first create index translation maps
		final List<T> nextItems = new ArrayList<T>(items);
		final IntegerList nextSelectedItems = IntegerCollections.mutableListOf();
		final IntegerList nextUnselectedItems = IntegerCollections.mutableListOf();
		for (int i = 0, j = selectedItems.getSize(); i < j; i++) {
			// The indexOf call matches by equals and finds the first occurrence, so equal
			// duplicates map to the same new index. Items missing from the new collection are
			// dropped.
			final int index = nextItems.indexOf(selectedItems.getElementAt(i));
			if (index >= 0)
				nextSelectedItems.add(index);
		}
		for (int i = 0, j = unselectedItems.getSize(); i < j; i++) {
			final int index = nextItems.indexOf(unselectedItems.getElementAt(i));
			if (index >= 0)
				nextUnselectedItems.add(index);
		}
		// Items in neither list become unselected. Example: old items a, b, c with b selected and
		// new items c, d, b give selected [2] and unselected [0, 1].
		for (int i = 0, j = items.size(); i < j; i++) {
			if (!nextSelectedItems.contains(i) && !nextUnselectedItems.contains(i))
				nextUnselectedItems.add(i);
		}
		// The unselected list follows the new item order, while the selected list keeps the user's
		// order.
		nextUnselectedItems.sort();
		// assign
		availableItems.replaceBy(nextItems);
		unselectedItems.replaceBy(nextUnselectedItems);
		selectedItems.replaceBy(nextSelectedItems);
		// change events
		availableItems.fireAllChanged();
		unselectedItems.fireAllChanged();
		selectedItems.fireAllChanged();
		fireChangeEvent();
	}

	@Override
	public ListModel getAvailableItems() {
		return availableItems;
	}

	@Override
	public IntegerListModel getSelectedItems() {
		return selectedItems;
	}

	@Override
	public IntegerListModel getUnselectedItems() {
		return unselectedItems;
	}

	@Override
	public void select(final int start, final int end) {
		move(unselectedItems, start, end, selectedItems);
	}

	@Override
	public void deselect(final int start, final int end) {
		move(selectedItems, start, end, unselectedItems);
	}

	@Override
	public void permuteSelected(final Permutation permutation) {
		// Non-rearrangements are rejected, and the identity returns without an event.
		if (!permutation.isRearrangement())
			throw new IllegalArgumentException(errorMessage);
		if (permutation.isIdentity())
			return;
		selectedItems.permute(permutation);
		fireChangeEvent();
	}
}
