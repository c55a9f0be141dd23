/*
 * A feature track, whose features are read through the sessions it creates.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;

public interface FeatureTrack extends Track {

	FeatureTrackSession createSession();

}
