/*
 * Wraps a DefaultListSelectionModel and forwards every query and edit to it. A relay listener
 * re-fires the inner model's events with this model as their source, so each forwarded edit yields
 * its own event. setSelection replaces the whole selection from a BitSet. During the replacement
 * it detaches the relay, so the clear and each added run stay silent, and then it fires one event
 * covering both the old and the new range. getSelection gives the reverse conversion, from the
 * current selection to a BitSet.
 */
package com.zalvevio.api.clc.util.model;

import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class BulkListSelectionModel implements ListSelectionModel {

	/**
	 * Copy-on-write lets a listener add or remove listeners while an event is being dispatched,
	 * because each loop iterates over a snapshot.
	 */
	private final List<ListSelectionListener> listeners = new CopyOnWriteArrayList<ListSelectionListener>();
	private final DefaultListSelectionModel wrapped = new DefaultListSelectionModel();
	/**
	 * Re-fires the inner model's event range and adjusting flag unchanged, but with this model as
	 * the source.
	 */
	private final ListSelectionListener wrappedListener = new ListSelectionListener() {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			fireValueChanged(e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
		}
	};

	public BulkListSelectionModel() {
		this.wrapped.addListSelectionListener(this.wrappedListener);
	}

	private void fireValueChanged(final int firstIndex, final int lastIndex, final boolean isAdjusting) {
		final ListSelectionEvent evt = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
		for (final ListSelectionListener l : this.listeners) {
			l.valueChanged(evt);
		}
	}

	/**
	 * Gets the current selection
	 * 
	 * @return a bitset where each bit represents the selection state for the
	 *         corresponding item index
	 */
	public BitSet getSelection() {
		// Scans only from the lowest to the highest selected index. For a selection {2, 3, 5},
		// bits 2, 3 and 5 end up set and bit 4 stays clear. An empty selection yields an empty
		// BitSet.
		final BitSet result = new BitSet();
		if (!this.wrapped.isSelectionEmpty()) {
			int i = this.wrapped.getMinSelectionIndex();
			int max = this.wrapped.getMaxSelectionIndex();
			while (i <= max) {
				result.set(i, this.wrapped.isSelectedIndex(i));
				i += 1;
			}
		}
		return result;

	}

	/**
	 * Set the current selection
	 * <P>
	 * Fires a single event spanning both the old and the new selection range.
	 * 
	 * @param newListSelection
	 *            a bitset where each bit represents the selection state for the
	 *            corresponding item index
	 */
	public void setSelection(final BitSet newListSelection) {
		// Without this detach, the clear and every addSelectionInterval call would each reach
		// listeners as a separate event.
		this.wrapped.removeListSelectionListener(this.wrappedListener);

		// Read before clearing; both are -1 when nothing was selected.
		final int oldMin = this.wrapped.getMinSelectionIndex();
		final int oldMax = this.wrapped.getMaxSelectionIndex();

		this.wrapped.clearSelection();

		// Walks runs of set bits. For bits {1, 2, 5}, the run starting at 1 ends at clear bit 3,
		// so 1..2 is added; the run starting at 5 ends at 6, so 5..5 is added. newMax then drops
		// from 6 to 5. With no bits set, newMin is -1 and newMax becomes 0 - 1 = -1.
		int i = newListSelection.nextSetBit(0);
		int newMin = i;
		int newMax = 0;
		while (i >= 0) {
			newMax = newListSelection.nextClearBit(i);
			this.wrapped.addSelectionInterval(i, newMax - 1);
			i = newListSelection.nextSetBit(newMax);
		}
		newMax -= 1;

		// Merge newMin, newMax and oldMin, oldMax = 4 possibilities
		if (oldMin == -1 || newMin == -1) {
			newMin = newMin != -1 ? newMin : oldMin;
		} else {
			newMin = Math.min(oldMin, newMin);
		}
		if (oldMax == -1 || newMax == -1) {
			newMax = newMax != -1 ? newMax : oldMax;
		} else {
			newMax = Math.max(oldMax, newMax);
		}
		fireValueChanged(newMin, newMax, this.wrapped.getValueIsAdjusting());
		// Re-attached only after the merged event, so later forwarded edits fire one by one again.
		this.wrapped.addListSelectionListener(this.wrappedListener);
	}

	@Override
	public void addListSelectionListener(final ListSelectionListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void addSelectionInterval(final int index0, final int index1) {
		this.wrapped.addSelectionInterval(index0, index1);
	}

	@Override
	public void clearSelection() {
		this.wrapped.clearSelection();
	}

	@Override
	public int getAnchorSelectionIndex() {
		return this.wrapped.getAnchorSelectionIndex();
	}

	@Override
	public int getLeadSelectionIndex() {
		return this.wrapped.getLeadSelectionIndex();
	}

	@Override
	public int getMaxSelectionIndex() {
		return this.wrapped.getMaxSelectionIndex();
	}

	@Override
	public int getMinSelectionIndex() {
		return this.wrapped.getMinSelectionIndex();
	}

	@Override
	public int getSelectionMode() {
		return this.wrapped.getSelectionMode();
	}

	@Override
	public boolean getValueIsAdjusting() {
		return this.wrapped.getValueIsAdjusting();
	}

	@Override
	public void insertIndexInterval(final int index, final int length, final boolean before) {
		this.wrapped.insertIndexInterval(index, length, before);
	}

	@Override
	public boolean isSelectedIndex(final int index) {
		return this.wrapped.isSelectedIndex(index);
	}

	@Override
	public boolean isSelectionEmpty() {
		return this.wrapped.isSelectionEmpty();
	}

	public void moveLeadSelectionIndex(final int leadIndex) {
		this.wrapped.moveLeadSelectionIndex(leadIndex);
	}

	@Override
	public void removeIndexInterval(final int index0, final int index1) {
		this.wrapped.removeIndexInterval(index0, index1);
	}

	@Override
	public void removeListSelectionListener(final ListSelectionListener listener) {
		// Removal matches by equals and takes out only the first matching registration.
		this.listeners.remove(listener);
	}

	@Override
	public void removeSelectionInterval(final int index0, final int index1) {
		this.wrapped.removeSelectionInterval(index0, index1);
	}

	@Override
	public void setAnchorSelectionIndex(final int index) {
		this.wrapped.setAnchorSelectionIndex(index);
	}

	@Override
	public void setLeadSelectionIndex(final int index) {
		this.wrapped.setLeadSelectionIndex(index);
	}

	@Override
	public void setSelectionInterval(final int index0, final int index1) {
		this.wrapped.setSelectionInterval(index0, index1);
	}

	@Override
	public void setSelectionMode(final int selectionMode) {
		this.wrapped.setSelectionMode(selectionMode);
	}

	@Override
	public void setValueIsAdjusting(final boolean b) {
		this.wrapped.setValueIsAdjusting(b);
	}

}
