package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * Fired by a track when its selection changes.
 */
public interface TrackSelectionEvent extends ObjectEvent {

    /**
     * The track whose selection has changed.
     */
    Track<?> getTrack();
}
