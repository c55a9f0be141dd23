/*
 * Tracks change listeners and moves ranges of entries between index lists, notifying listeners
 * afterwards. The move method copies the base indexes of a range out of the source list. It then
 * removes that range from the source, appends the indexes to the destination, and fires one change
 * event.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.util.ArrayTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class keeps track of change listeners. The methods for adding and
 * removing are implemented as <code>final</code> methods. Subclasses notify
 * the listeners by calling {@link #fireChangeEvent()}.
 * */
public abstract class AbstractListSelectorModel<T> implements
		ListSelectorModel<T> {
	/**
	 * One event instance is reused for every notification, with this model as its source.
	 */
	private final ChangeEvent changeEvent = new ChangeEvent(this);

	/**
	 * A copy-on-write list lets a listener add or remove listeners while fireChangeEvent is
	 * iterating, because the loop walks a snapshot.
	 */
	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();

	@Override
	public final void addChangeListener(final ChangeListener changeListener) {
		changeListeners.add(changeListener);
	}

	@Override
	public final void removeChangeListener(final ChangeListener changeListener) {
		changeListeners.remove(changeListener);
	}

	protected final void fireChangeEvent() {
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(changeEvent);
		}
	}

	protected final void move(final IntegerListModel src, final int start,
			final int end, final IntegerListModel dest) {
		ArrayTools.checkRangeArgs(src.getSize(), start, end);
		// The range is half-open: start 2 and end 5 move three entries. An empty range returns
		// before any change and fires no event.
		final int min = start, max = end;
		if (min == max)
			return;
		final int[] movedIndexes = new int[max - min];
		for (int i = 0; i < movedIndexes.length; i++) {
			// Base indexes are read before the removal, since removing the range shifts the
			// positions that follow it.
			movedIndexes[i] = src.getBaseIndex(start + i);
		}
		src.remove(start, end);
		dest.add(movedIndexes);
		fireChangeEvent();
	}
}
