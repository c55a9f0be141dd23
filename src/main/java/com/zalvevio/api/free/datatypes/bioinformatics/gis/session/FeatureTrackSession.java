package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A session giving the features of a range.
 */
public interface FeatureTrackSession extends TrackSession<java.util.Iterator<com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature>> {
}
