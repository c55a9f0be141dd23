/*
 * A session on a feature track, giving the track and creating data sources for it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackSession;

public interface FeatureTrackSession extends TrackSession {

	FeatureTrack getTrack();

	FeatureTrackDataSource createDataSource();

}
