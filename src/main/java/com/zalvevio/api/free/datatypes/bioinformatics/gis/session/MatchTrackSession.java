package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A session giving the matches of a range.
 */
public interface MatchTrackSession extends TrackSession<java.util.List<com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment>> {
}
