package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.Iterator;

/**
 * Iterates the items of a tracklet in position order. Close it when done.
 */
public interface TrackCursor<I> extends Iterator<TrackItem<I>> {

    /**
     * Call this when done, also when the items are not iterated to the end.
     */
    void close();
}
