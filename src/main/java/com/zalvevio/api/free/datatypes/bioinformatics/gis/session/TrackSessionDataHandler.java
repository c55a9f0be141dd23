package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * Receives the data a track session fetches, part by part, or the failure to fetch it.
 */
public interface TrackSessionDataHandler<D> {

    void handleResult(ResultPart<D> resultPart);

    /**
     * Interruptions arrive here too, wrapped as a TrackDataAccessException.
     */
    void handleException(TrackDataAccessException exception);
}
