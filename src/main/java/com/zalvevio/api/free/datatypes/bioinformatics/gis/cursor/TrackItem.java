package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

/**
 * Item returned from {@link TrackCursor}
 */
public interface TrackItem<I> {
	/** The item itself */
	public I get();
	/** Start position */
	public int getStart();
	/** End position */
	public int getEnd();
}
