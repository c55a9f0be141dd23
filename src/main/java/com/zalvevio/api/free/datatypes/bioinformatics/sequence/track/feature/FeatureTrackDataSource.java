package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;

import java.util.Iterator;

/**
 * A data source for feature tracks. 
 */
public interface FeatureTrackDataSource extends TrackDataSource, FeatureSource {

	/**
	 * Return a <i>sorted</i> iterator over features of a specific type.
	 *
	 * @return a sorted iterator over feature objects.
	 */
	Iterator<Feature> getSortedFeatureIterator(String featureType);

}
