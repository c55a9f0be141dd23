package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.util.Set;

public interface FeatureTrackDescriptor extends TrackDescriptor {

	/**
	 * Create a track instance.
	 * 
	 * @param metaData a meta data container.
	 * @param sequence the primary parent.
	 * @param trackParent (see {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track#getTrackParent}).
	 * @param dataSource the data source for the track.
	 * 
	 * @return see above.
	 */
	FeatureTrack createTrack(
		TrackMetaData metaData,
		Sequence sequence,
		LazyReference<?> trackParent,
		TrackDataSource dataSource
	);

	Set<String> getTypeRestriction();

}
