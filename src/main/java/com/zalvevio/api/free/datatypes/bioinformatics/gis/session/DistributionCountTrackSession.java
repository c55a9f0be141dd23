package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A session giving, per bucket, the count of each symbol.
 */
public interface DistributionCountTrackSession extends TrackSession<int[][]> {
}
