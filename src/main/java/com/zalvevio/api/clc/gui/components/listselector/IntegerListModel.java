/*
 * Shows a subset of another ListModel by holding indices into it, so each row is fetched from the
 * base model through the index list. With orderAsBase set, additions keep the indices in base
 * order and permuting is refused; otherwise additions append and a Permutation may reorder them.
 * Mutators fire matching list-data events, except replaceBy, which callers follow with
 * fireAllChanged.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * An IntegerList-backed {@literal ListModel}, as opposed
 * to {@link ArrayListModel}.
 *
 */
public final class IntegerListModel
extends AbstractListModel {
	private static final long serialVersionUID = 1L;
	private final ListModel base;
	private final IntegerList list;
	private final boolean orderAsBase;

	public IntegerListModel(ListModel base, IntegerList list, boolean orderAsBase) {
		this.base = base;
		this.list = list;
		this.orderAsBase = orderAsBase;

	}

	/* ----------  PUBLIC INTERFACE  ---------- */
	@Override
	public int getSize() {
		return list.size();
	}

	@Override
	public Object getElementAt(int index) {
		return base.getElementAt(list.get(index));
	}

	public int getBaseIndex(int index) {
		return list.get(index);
	}

	public void permute(Permutation permutation) {
		if (orderAsBase) {
			throw new UnsupportedOperationException();
		}
		list.permute(permutation);
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public void add(int[] indices) {
		int index0 = list.size();
		if (orderAsBase) {
			// Sorts the caller's array in place; an empty array fails on the next line.
			Arrays.sort(indices);
			int start = indices[0];
			int end = indices[indices.length - 1];
			// A gap-free run like [2,3,4] added to [1,5] gives 4-2+1 = 3, equal to its length, so
			// it is spliced in at ~binarySearch = 1; a run with gaps is appended, sorted and
			// reported as a change.
			if (end - start + 1 != indices.length) {
				list.addAll(IntegerCollections.immutableListWrapping(indices));
				list.sort();
				fireContentsChanged(this, list.indexOf(start), list.indexOf(end));

			} else {
				// contiguous block: insert it at its sorted position
				int pos = ~Arrays.binarySearch((int[]) list.toArray(), indices[0]);
				list.addAll(pos, IntegerCollections.immutableListWrapping(indices));
				fireIntervalAdded(this, pos, pos + indices.length - 1);
			}
		} else {
			list.addAll(IntegerCollections.immutableListWrapping(indices));
			fireIntervalAdded(this, index0, getSize() - 1);
		}
	}

	public void remove(int index0, int index1) {
		list.subList(index0, index1).clear();
		// index1 is exclusive, so the last removed row is index1 - 1.
		fireIntervalRemoved(this, index0, index1 - 1);
	}

	public void replaceBy(IntegerList list) {
		this.list.clear();
		this.list.addAll(list);
	}

	public void fireAllChanged() {
		super.fireContentsChanged(this, 0, getSize() - 1);
	}
}
