/*
 * Lets a concrete feature-track data source extend this class and override only the queries its
 * storage can answer, while the rest signal that they are unavailable.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.Set;

/**
 * This is a default implementation of {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackDataSource}
 * where each method throws {@link UnsupportedOperationException}.
 */
public abstract class AbstractFeatureTrackDataSource implements FeatureTrackDataSource {

	public Set<String> getFeatureTypes() {
		throw new UnsupportedOperationException();
	}

	public int getFeatureCount() {
		throw new UnsupportedOperationException();
	}

	public int getFeatureCount(String type) {
		throw new UnsupportedOperationException();
	}

	public Iterator<Feature> getFeatureIterator(String type) {
		throw new UnsupportedOperationException();
	}

	/**
	 * No method here delegates to another, so overriding the type-and-range iterator does not make
	 * this count available; each needed query must be overridden separately.
	 */
	public int getFeatureCount(String type, int start, int end) {
		throw new UnsupportedOperationException();
	}

	public Iterator<Feature> getFeatureIterator(String type, int start, int end) {
		throw new UnsupportedOperationException();
	}

	public int getFeatureCount(Set<String> type, int start, int end) {
		throw new UnsupportedOperationException();
	}

	public Iterator<Feature> getFeatureIterator(Set<String> type, int start, int end) {
		throw new UnsupportedOperationException();
	}

	public Iterator<Feature> getFeatureIterator(int start, int end, int queryMask) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Overriding getFeatureIterator(String) does not supply this variant, which
	 * FeatureTrackDataSource requires to return features in sorted order.
	 */
	public Iterator<Feature> getSortedFeatureIterator(String type) {
		throw new UnsupportedOperationException();
	}

}
