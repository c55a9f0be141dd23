package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

/**
 * An open view on the data of a tracklet, given in buckets of a granularity. The data of a range
 * is handed to a handler, possibly in several parts. Close the session when done.
 */
public interface TrackSession<D> {

    Tracklet<?> getTracklet();

    Granularity getGranularity();

    int getLength();

    /**
     * The parts may reach the handler on other threads, as in FeatureCountSession.
     */
    void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler);

    void close();
}
