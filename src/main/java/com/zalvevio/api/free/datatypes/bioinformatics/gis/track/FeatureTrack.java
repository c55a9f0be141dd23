/*
 * Narrows Track so that callers get feature tracklets per chromosome, and adds the set of feature
 * types the track holds.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Set;

/**
 * A track of features of some feature types.
 */
public interface FeatureTrack extends Track<Feature> {

    @Override
    FeatureTracklet getTracklet(Chromosome chromosome);

    Set<String> getFeatureTypes();
}
