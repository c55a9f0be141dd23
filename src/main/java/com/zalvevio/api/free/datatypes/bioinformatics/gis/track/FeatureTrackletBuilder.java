package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Collects the features of a feature tracklet; finish gives the tracklet.
 */
public interface FeatureTrackletBuilder {

    void add(Feature feature);

    void cleanup();

    /**
     * Gives the tracklet of the features added so far.
     */
    FeatureTracklet finish();
}
