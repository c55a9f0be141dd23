package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

/**
 * Base of the track sessions: holds the tracklet, the granularity and the executor the data is fetched on.
 */
public abstract class AbstractTrackSession<D> implements TrackSession<D> {

    private final Tracklet<?> tracklet;
    private final Granularity granularity;
    private final Executor executor;

    protected AbstractTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        this.tracklet = tracklet;
        this.granularity = granularity;
        this.executor = executor;
    }

    @Override
    public Tracklet<?> getTracklet() {
        return tracklet;
    }

    @Override
    public Granularity getGranularity() {
        return granularity;
    }

    @Override
    public int getLength() {
        // The length of the tracklet, read on every call.
        return tracklet.getLength();
    }

    protected Executor getExecutor() {
        return executor;
    }

    @Override
    public void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler) {
        // Uses the executor given at construction. The protected variant takes it as a parameter
        // so a wrapping session can pass it on to its own tasks.
        getData(start, end, activity, handler, executor);
    }

    /** Fetches the data from start to end and hands it, in one or more parts, to the handler. */
    protected abstract void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler, Executor executor);
}
