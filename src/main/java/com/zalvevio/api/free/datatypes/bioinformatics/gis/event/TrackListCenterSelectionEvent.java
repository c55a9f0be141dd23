package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * Asks the views of a track list to center on its selection.
 */
public class TrackListCenterSelectionEvent extends AbstractTrackListSelectionEvent {

    /**
     * Carries only the track list; the selection to center on is read from it.
     */
    public TrackListCenterSelectionEvent(TrackList trackList) {
        super(trackList);
    }
}
