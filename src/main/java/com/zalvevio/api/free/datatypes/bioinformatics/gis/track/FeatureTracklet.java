package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The features of a feature track on one chromosome.
 */
public interface FeatureTracklet extends Tracklet<Feature> {

    /**
     * Narrows the return type to the feature track.
     */
    @Override
    FeatureTrack getTrack();

    /** The number of features, or null when it is not known without counting. */
    Integer getFeatureCountIfKnown();
}
