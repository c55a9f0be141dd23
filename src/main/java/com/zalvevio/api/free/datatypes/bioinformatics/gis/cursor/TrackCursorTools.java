package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.NoSuchElementException;

/**
 * Tools for obtaining track cursors
 */
public class TrackCursorTools {
	private TrackCursorTools() {}

	/**
	 * Builds a cursor which iterates one item 
	 * @return the cursor
	 */
	public static <I> TrackCursor<I> singleton(final TrackItem<I> item) {
		return new TrackCursor<I>() {
			private TrackItem<I> next = item;

			@Override
			public void close() {
			}

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public TrackItem<I> next() {
				if (next == null) throw new NoSuchElementException();
				TrackItem<I> ret = next;
				next = null;
				return ret;
			}

		};
	}
}
