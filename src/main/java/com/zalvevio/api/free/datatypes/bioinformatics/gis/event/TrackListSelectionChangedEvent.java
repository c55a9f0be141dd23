package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * The selection of a track list has changed.
 */
public class TrackListSelectionChangedEvent extends AbstractTrackListSelectionEvent {

    /**
     * Carries only the track list; the new selection is read from it.
     */
    public TrackListSelectionChangedEvent(TrackList trackList) {
        super(trackList);
    }
}
