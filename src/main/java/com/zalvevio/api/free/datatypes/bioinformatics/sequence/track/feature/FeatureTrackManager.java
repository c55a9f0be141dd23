/*
 * Creates feature track descriptors, either limited to a given set of feature types or without
 * that limit.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import java.util.Set;

public interface FeatureTrackManager {

	FeatureTrackDescriptor createFeatureTrackDescriptor(Set<String> typeRestriction);

	FeatureTrackDescriptor createFeatureTrackDescriptor();

}
