package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

/**
 * A track session with one item per bucket, which can be described to the user.
 * D is the raw data of a range, I the item of one bucket.
 */
public abstract class AbstractPositionalTrackSession<D, I> extends AbstractTrackSession<D> {

    protected AbstractPositionalTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super(tracklet, granularity, executor);
    }

    /** The item at a position of raw data fetched from the start position. */
    public abstract I getItem(D rawData, int start, int end);

    public abstract String getItemDescription(I item, int bucket);

    /** Fetches the raw data from start to end at once. */
    public abstract D getData(int start, int end, Activity activity) throws InterruptedException;

    /** Describes the positions a bucket covers, one-based. */
    protected String getBucketLocationDescription(int bucket) {
        // The result starts with a space so that it can be appended to an item description. At
        // level 1000, bucket 2 gives " at positions 2001 to 3000", or "2001 to 2500" when the
        // length is 2500.
        int level = getGranularity().level;
        int first = bucket * level + 1;
        // A bucket of one position is described as a single position.
        if (level == 1) {
            return " at position " + first;
        }
        int last = Math.min(getLength(), (bucket + 1) * level);
        return " at positions " + first + " to " + last;
    }
}
