package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

/**
 * A session giving, per bucket, a count (e.g. of features), with the largest count of the tracklet.
 */
public abstract class AbstractCountTrackSession extends AbstractTrackSession<int[]> {

    protected AbstractCountTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super(tracklet, granularity, executor);
    }

    /** The largest count of a bucket, or null when it is not known without counting. */
    public abstract Integer getMaxCountIfKnown();

    /**
     * Counts when the maximum is not known, so it may take long; it can be stopped through the
     * activity.
     */
    public abstract int getMaxCount(Activity activity) throws InterruptedException;

    /** The counts of the buckets from start to end, fetched at once. */
    public abstract Object getData(int start, int end, Activity activity) throws InterruptedException;
}
