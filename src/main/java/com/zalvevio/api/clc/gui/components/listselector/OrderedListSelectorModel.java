package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;

/**
 * Model for {@link ListSelector} that retains the original order of the selected list.
 *
 * <p>
 * Feed the model through {@link #setAvailableItems(Collection)}. Subsequently, the base list will be accessed as
 * <code>getOrderedAvailableItems()</code> and the picked view through <code>getSelectedItems()</code>.
 * </p>
 *
 * <p>
 * The model presents permuted views of the original collection given as base in the constructor.
 * </p>
 *
 * @param <T> type of items to handle
 */
public class OrderedListSelectorModel<T> extends AbstractListSelectorModel<T> {

	private final IntegerListModel orderedAvailableItems;
	private final ArrayListModel<T> availableItems;
	private final IntegerListModel unselectedItems;
	private final IntegerListModel selectedItems;
	private static final String notRearrangementMessage;

	public OrderedListSelectorModel(List<? extends T> baseElements) {
		super();

		this.availableItems = new ArrayListModel<T>(baseElements);
		this.orderedAvailableItems = new IntegerListModel(availableItems,
				IntegerCollections.mutableListOf(ArrayTools.createStepFilled(baseElements.size(), 0, 1)), false);
		this.unselectedItems = new IntegerListModel(orderedAvailableItems,
				IntegerCollections.mutableListOf(ArrayTools.createStepFilled(baseElements.size(), 0, 1)), true);
		this.selectedItems = new IntegerListModel(orderedAvailableItems, IntegerCollections.mutableListOf(), true); // initially
																													// empty

	}

	@Override
	public void setAvailableItems(Collection<? extends T> items) {
		List<T> itemList = new ArrayList<T>(items);
		IntegerList newSel = IntegerCollections.mutableListOf(); // restore the selection in the picked list
		IntegerList newLessSel = IntegerCollections.mutableListOf(); // restore the selection in the unpicked list
		int ps, pe, us, ue;

		for (ps = 0, pe = selectedItems.getSize(); ps < pe; ps++) { // go through the picked selection
			int newIndex = itemList.indexOf(selectedItems.getElementAt(ps)); // integer index of each selected element
			if (newIndex >= 0) {
				newSel.add(newIndex);
			}
		}

		for (us = 0, ue = unselectedItems.getSize(); us < ue; us++) { // go through the unpicked selection
			int newIndex = itemList.indexOf(unselectedItems.getElementAt(us));
			if (newIndex >= 0) {
				newLessSel.add(newIndex);
			}
		}


		// for the case when there are new elements in the baselist. Add them to the unpicked list
		for (int i = 0, ie = itemList.size(); i < ie; i++) {
			if (!newSel.contains(i) && !newLessSel.contains(i)) {
				newLessSel.add(i);
			}
		}
		newLessSel.sort();

		// setup the new model
		availableItems.replaceBy(itemList);
		orderedAvailableItems.replaceBy(IntegerCollections.mutableListOf(ArrayTools.createStepFilled(itemList.size(), 0, 1)));
		unselectedItems.replaceBy(newLessSel);
		selectedItems.replaceBy(newSel);
		availableItems.fireAllChanged();
		orderedAvailableItems.fireAllChanged();
		unselectedItems.fireAllChanged();
		selectedItems.fireAllChanged();

		fireChangeEvent();

	}

	@Override
	public ListModel getAvailableItems() {
		return availableItems;
	}

	public IntegerListModel getOrderedAvailableItems() {
		return orderedAvailableItems;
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
	public void select(int index0, int index1) {
		move(unselectedItems, index0, index1, selectedItems);
	}

	@Override
	public void deselect(int index0, int index1) {
		move(selectedItems, index0, index1, unselectedItems);
	}

	@Override
	public void permuteSelected(Permutation permutation) {
		if (!permutation.isRearrangement()) {
			throw new IllegalArgumentException(notRearrangementMessage);
		}
		if (permutation.isIdentity()) {
			return;
		}
		int[] celem = new int[orderedAvailableItems.getSize()];
		for (int i = 0; i < celem.length; i++) {
			celem[i] = i; // identity
		}
		// Permute so it fits in the ordered list,
		for (int i = 0; i < permutation.getNewLength(); i++) {
			int prevui = permutation.getNewId(i);
			if (prevui != i) {
				celem[selectedItems.getBaseIndex(i)] = selectedItems.getBaseIndex(prevui);
			}
		}
		Permutation revisedPermutation = PermutationTools.getPermutation(celem, celem.length);
		orderedAvailableItems.permute(revisedPermutation);
		selectedItems.fireAllChanged();
		fireChangeEvent();

	}

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		notRearrangementMessage = new String(chars).intern();
	}

}
