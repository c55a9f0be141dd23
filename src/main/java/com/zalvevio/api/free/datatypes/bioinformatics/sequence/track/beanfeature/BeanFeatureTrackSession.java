/*
 * A session on a bean-feature track, giving the track and creating data sources for its bean type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackSession;

public interface BeanFeatureTrackSession<B> extends TrackSession {

	BeanFeatureTrack<B> getTrack();

	BeanFeatureTrackDataSource<B> createDataSource();

}
