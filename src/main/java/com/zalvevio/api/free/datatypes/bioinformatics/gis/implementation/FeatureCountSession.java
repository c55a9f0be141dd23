/*
 * Turns the feature stream of another track session into per-bucket feature counts. getData makes
 * one count map per request and asks the feature session for the same range through a
 * CountingDataHandler. That handler passes each feature part that arrives to the executor as a
 * CountingTask. The task holds the map's lock while updateBucket2Count adds the part's features,
 * then hands a copy of the map, wrapped in a CountResultPart, to the caller's handler. Errors
 * reach that handler through handleException, and close closes the feature session.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.base.process.NullActivity;
import java.util.Collections;

/**
 * Counts the features of a feature session per bucket: a feature counts in every bucket it overlaps.
 * The counts are handed on as the features arrive.
 */
public class FeatureCountSession extends AbstractTrackSession<SortedMap<Integer, Integer>> {

    private final TrackSession<Iterator<Feature>> featureSession;

    public FeatureCountSession(TrackSession<Iterator<Feature>> featureSession, Granularity granularity, Executor executor) {
        super(featureSession.getTracklet(), granularity, executor);
        this.featureSession = featureSession;
    }

    @Override
    protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<SortedMap<Integer, Integer>> handler, Executor executor) {
        // One map per getData call, shared by every task of that call and used as their lock.
        SortedMap<Integer, Integer> bucket2Count = new TreeMap<Integer, Integer>();
        featureSession.getData(start, end, activity,
                new CountingDataHandler(this, handler, bucket2Count, start, end, activity, getGranularity(), executor));
    }

    /** Adds the features of the result to the counts of the buckets they overlap. */
    void updateBucket2Count(ResultPart<Iterator<Feature>> result, SortedMap<Integer, Integer> bucket2Count, Activity activity) throws InterruptedException {
        // level is the bucket width in positions: a position p falls in bucket p / level.
        int level = getGranularity().level;
        Iterator<Feature> features = result.getResult();
        // A null iterator counts as no features.
        while (features != null && features.hasNext()) {
            activity.checkStop();
            Feature feature = features.next();
            // For example, with level 100 and a feature from 150 to 350: first = 1 and last = (350
            // - 1) / 100 = 3, so buckets 1, 2 and 3 each gain one, while a max of 300 would end in
            // bucket 2.
            int first = feature.getRegion().getFirstPos().getMin() / level;
            // For a feature from 100 to 100, (99) / 100 = 0 is raised to first = 1, so every
            // feature counts in at least one bucket.
            int last = Math.max(first, (feature.getRegion().getLastPos().getMax() - 1) / level);
            for (int bucket = first; bucket <= last; bucket++) {
                Integer count = bucket2Count.get(bucket);
                bucket2Count.put(bucket, count == null ? 1 : count + 1);
            }
        }
        // Progress is set only after all features are counted.
        activity.setProgress(1.0);
    }

    @Override
    public void close() {
        featureSession.close();
    }

    /**
     * Links the feature session to this one, keeping the request's range, map, activity,
     * granularity and executor for the tasks it starts.
     */
    static class CountingDataHandler implements TrackSessionDataHandler<Iterator<Feature>> {

        final Activity countActivity;
        final int start,end;
        final TrackSessionDataHandler handler;
        final SortedMap bucket2Count;
        final Granularity granularity;
        final Executor executor;
        final FeatureCountSession session;

        CountingDataHandler(
                final FeatureCountSession session
                ,final TrackSessionDataHandler handler
                , final SortedMap bucket2Count
                , int start
                , int end
                , Activity countActivity
                , Granularity granularity
                , Executor executor
        )
        {
            super();
            this.session=session;
            this.handler = handler;
            this.bucket2Count = bucket2Count;
            this.start = start;
            this.end = end;
            this.countActivity = countActivity;
            this.granularity = granularity;
            this.executor = executor;
        }

        @Override
        public void handleException(TrackDataAccessException e) {
            handler.handleException(e);
        }

        @Override
        public void handleResult(ResultPart<Iterator<Feature>> result) {
            Runnable r = new CountingTask(this, result);
            // Counting runs on the executor, not on the thread that delivered the part.
            executor.execute(r); 
        }
    }

    static class CountingTask implements Runnable {
        final ResultPart result; 
        final FeatureCountSession.CountingDataHandler countingHandler;
        CountingTask(FeatureCountSession.CountingDataHandler countingHandler, ResultPart result) {
            this.countingHandler = countingHandler;
            this.result = result;
        }
        public void run() {
            // Locking the shared map stops two tasks of one request from counting into it or
            // copying it at the same time.
            synchronized (countingHandler.bucket2Count) {
                try {
                    Activity activity = NullActivity.INSTANCE;
                    // A complete part that covers the whole requested range replaces everything
                    // counted so far, and only then does the real activity get progress and stop
                    // checks. Partial parts add to the running counts under NullActivity.
                    if(result.isComplete() && result.getStart() <= countingHandler.start && countingHandler.end <= result.getEnd()) {
                        //Start over if we have a complete result covering our region
                        countingHandler.bucket2Count.clear();
                        activity = countingHandler.countActivity;
                    }
                    countingHandler.session.updateBucket2Count(result, countingHandler.bucket2Count, activity);
                    //Do the call back
                    SortedMap map = Collections.synchronizedSortedMap(new TreeMap());
                    map.putAll(countingHandler.bucket2Count);
                    // The bounds are the request start rounded by granularity.floor and the
                    // request end rounded by ceil, capped at the session length.
                    countingHandler.handler.handleResult(
                            new CountResultPart(
                                    countingHandler.granularity.floor(countingHandler.start)
                                    , Math.min(countingHandler.session.getLength(), countingHandler.granularity.ceil(countingHandler.end))
                                    , result.isComplete()
                                    , map
                                    , countingHandler.session.getGranularity()
                                    )
                    );
                } catch (TrackDataAccessException e) {
                    countingHandler.handler.handleException(e);
                } catch (InterruptedException e) {
                    // An interruption during counting is wrapped by
                    // TrackDataAccessException.interrupted and reported like any other error.
                    countingHandler.handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        }
    }
}
