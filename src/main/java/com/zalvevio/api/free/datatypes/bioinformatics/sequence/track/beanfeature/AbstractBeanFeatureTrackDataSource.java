/*
 * Gives bean-feature data sources a base class whose count, feature-type and filtered-iterator
 * queries all fail with UnsupportedOperationException, so a subclass overrides only the queries
 * its data can answer. The class does not define getComponentType or the no-argument
 * getFeatureIterator, so each concrete subclass must supply at least those two.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractBeanFeatureTrackDataSource<B> implements BeanFeatureTrackDataSource<B> {
	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public int getFeatureCount(Set<String> types, int start, int end) {
		// No method here calls another, so overriding the range iterator does not make this count
		// work; each needed query must be overridden on its own.
		throw new UnsupportedOperationException();
	}	

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public int getFeatureCount() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public int getFeatureCount(String type) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public Iterator<Pair<Feature, B>> getFeatureIterator(int start, int end, int queryMask) {
		// A range query with a query mask still fails even when the no-argument iterator is
		// implemented, because nothing in this base filters that iterator by position.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public Iterator<Pair<Feature, B>> getFeatureIterator(String type) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public Iterator<Pair<Feature, B>> getFeatureIterator(String type, int start, int end) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource
	 */
	public Set<String> getFeatureTypes() {
		throw new UnsupportedOperationException();
	}

}
