package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A session giving the symbols of a sequence track.
 */
public interface SymbolTrackSession extends TrackSession<com.zalvevio.api.base.util.iterator.BulkByteIterator> {
}
