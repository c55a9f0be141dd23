/*
 * Describes a kind of bean-feature track and builds its tracks from metadata, a parent sequence, a
 * lazily resolved parent and a data source.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

public interface BeanFeatureTrackDescriptor<B> extends TrackDescriptor {

	/**
	 * The data source is typed only as TrackDataSource, so the compiler does not check that it is
	 * a bean-feature source.
	 */
	BeanFeatureTrack<B> createTrack(
		TrackMetaData metaData,
		Sequence sequence,
		LazyReference<?> trackParent,
		TrackDataSource trackDataSource
	);

	/**
	 * Gives the bean class at run time, where the type parameter B is erased.
	 */
	Class<B> getComponentType();

}
