package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * Fired by a track list about its selection.
 */
public interface TrackListSelectionEvent extends ObjectEvent {

    /**
     * The track list whose selection the event is about.
     */
    TrackList getTrackList();
}
