/*
 * Computes per-block statistics for a graph track. The requested range is widened with the
 * granularity's floor and ceil, each Stats kind gets a NaN-filled array with one slot per block,
 * and the inherited fillStats fills the blocks one at a time. The whole map then goes to the
 * handler as a single part. All of this runs on the calling thread, and the executor parameter is
 * not used.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class StatsTrackSession extends GranularityTrackSession
{
    public StatsTrackSession(Executor executor, BaseGraphTrackSession source, Granularity granularity)
    {
        super(executor, source, granularity);
    }

    public StatsTrackSession(Executor executor, BaseGraphTrackSession source, DoubleStatsData knownMinMax,
                             Granularity granularity)
    {
        super(executor, source, knownMinMax, granularity);
    }

    @Override protected void getData(int start, int end, Activity activity,
                                      TrackSessionDataHandler<Map<Stats, double[]>> handler, Executor executor)
    {
        try {
            int trackLength= getLength();
            Granularity granularity = getGranularity();
            start = granularity.floor(start);
            end = granularity.ceil(end);
            // Blocks are counted on the widened range; a widened span of 400 with level 100 gives
            // 4 blocks.
            int blockCount= ((end - start)/granularity.level);

            Map<Stats, double[]> stats= new EnumMap<>(Stats.class);
            for (Stats s : Stats.values())
                stats.put(s, ArrayTools.createFilled(blockCount, Double.NaN));
            for (int i = 0; i < blockCount; i++) {
                // Each call covers block i to i + 1 from the widened start; NullActivity.INSTANCE
                // is passed instead of the caller's activity, so the caller sees no per-block
                // progress or stop checks.
                fillStats(stats, start, i, i + 1, NullActivity.INSTANCE);
            }
            activity.setProgress(1.0);

            // The part's end is capped at the track length, although the arrays were sized from
            // the uncapped end.
            ResultPart<Map<Stats, double[]>> part= new EagerResultPart<>(stats, start, Math.min(end, trackLength), true);
            handler.handleResult(part);
        } catch (TrackDataAccessException e) {
            handler.handleException(e);
        } catch (InterruptedException e) {
            // Wrapping the interruption means both failure kinds reach the handler as
            // TrackDataAccessException.
            handler.handleException(TrackDataAccessException.interrupted(e));
        }
    }
}
