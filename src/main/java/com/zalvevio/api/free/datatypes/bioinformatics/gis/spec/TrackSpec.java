package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * A condition on tracks, e.g. on their type, with a description for the user.
 */
public interface TrackSpec {

    boolean isSatisfied(Track<?> track);

    /**
     * Text for the user telling which tracks satisfy the condition.
     */
    String getDescription();
}
