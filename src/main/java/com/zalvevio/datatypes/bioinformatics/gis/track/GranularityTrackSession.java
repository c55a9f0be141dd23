/*
 * Answers graph queries at a coarse granularity by giving each bucket the minimum, average and
 * maximum of the positions it covers. getData runs on the executor, computes one bucket at a time
 * and hands one eager result, or an exception, to the handler. When the known statistics are no
 * coarser than the requested granularity, a bucket is combined from them instead of being read
 * from the source. Closing this session also closes the source.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Summarises a graph session of one value per position in buckets of a coarser granularity:
 * minimum, average and maximum per bucket. Positions without a number (NaN) are left out.
 * Known statistics, when given, supply the overall minimum and maximum.
 */
public class GranularityTrackSession extends AbstractTrackSession<Map<Stats, double[]>> {

    private final BaseGraphTrackSession source;
    /**
     * Optional precomputed statistics, or null. When set, they provide the overall range and may
     * replace scans of the source.
     */
    private final DoubleStatsData knownStats;

    public GranularityTrackSession(Executor executor, BaseGraphTrackSession source, Granularity granularity) {
        this(executor, source, null, granularity);
    }

    public GranularityTrackSession(Executor executor, BaseGraphTrackSession source, DoubleStatsData knownStats, Granularity granularity) {
        super(source.getTracklet(), granularity, executor);
        this.source = source;
        this.knownStats = knownStats;
    }

    protected final BaseGraphTrackSession getSource() {
        return source;
    }

    /** The minimum and maximum, or null when they are not known without a scan. */
    public DoubleDouble getMinMaxIfKnown() {
        // The known statistics take priority; without them, whatever the source already knows is
        // used.
        if (knownStats != null) {
            return new DoubleDouble(knownStats.getMin(), knownStats.getMax());
        }
        return source.getMinMaxIfKnown();
    }

    public DoubleDouble getMinMax(Activity activity) throws InterruptedException {
        DoubleDouble known = getMinMaxIfKnown();
        // The source is scanned only when neither the known statistics nor the source can give the
        // range at once.
        return known != null ? known : source.getMinMax(activity);
    }

    /**
     * Fills the statistics of the blocks from fromBlock to toBlock, counted in buckets from start,
     * into the arrays of stats.
     */
    protected void fillStats(Map<Stats, double[]> stats, int start, int fromBlock, int toBlock, Activity activity) throws InterruptedException {
        int level = getGranularity().level;
        int length = getLength();
        for (int block = fromBlock; block < toBlock; block++) {
            // Block indexes count from start in steps of the level. With level 100 and start 1000,
            // block 2 covers 1200 to 1300, or 1200 to 1250 on a chromosome of length 1250.
            int blockStart = start + block * level;
            int blockEnd = Math.min(length, blockStart + level);
            // A block lying wholly past the chromosome end has no positions and keeps its earlier
            // entries.
            if (blockStart >= blockEnd) {
                continue;
            }
            // Known statistics can stand in only when their buckets are no larger than this
            // block's.
            if (knownStats != null && knownStats.getGranularity().level <= level) {
                fillFromKnownStats(stats, block, blockStart, blockEnd);
                continue;
            }
            double[] values = source.getData(blockStart, blockEnd, activity);
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            double sum = 0;
            int count = 0;
            for (double value : values) {
                if (Double.isNaN(value)) {
                    continue;
                }
                min = Math.min(min, value);
                max = Math.max(max, value);
                sum += value;
                count++;
            }
            // A block whose positions are all NaN keeps whatever its entries already held.
            if (count > 0) {
                stats.get(Stats.MIN)[block] = min;
                stats.get(Stats.AVERAGE)[block] = sum / count;
                stats.get(Stats.MAX)[block] = max;
            }
        }
    }

    /** Combines the known statistics of the finer buckets within the block. */
    private void fillFromKnownStats(Map<Stats, double[]> stats, int block, int blockStart, int blockEnd) {
        int knownLevel = knownStats.getGranularity().level;
        // Picks the known buckets that overlap the block. With known level 10 and block 1200 to
        // 1250, from is 120 and to is 125. The end is capped at the number of known buckets.
        int from = blockStart / knownLevel;
        int to = Math.min(knownStats.getAverages().length, (blockEnd + knownLevel - 1) / knownLevel);
        if (from >= to) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double sum = 0;
        for (int i = from; i < to; i++) {
            min = Math.min(min, knownStats.getMinimums()[i]);
            max = Math.max(max, knownStats.getMaximums()[i]);
            sum += knownStats.getAverages()[i];
        }
        stats.get(Stats.MIN)[block] = min;
        // The average is the plain mean of the finer buckets' averages, so each finer bucket
        // counts equally.
        stats.get(Stats.AVERAGE)[block] = sum / (to - from);
        stats.get(Stats.MAX)[block] = max;
    }

    @Override
    protected void getData(final int start, final int end, final Activity activity,
                           final TrackSessionDataHandler<Map<Stats, double[]>> handler, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Granularity granularity = getGranularity();
                    int first = granularity.floor(start);
                    int last = granularity.ceil(end);
                    // The bucket-aligned range is split into whole blocks. For example, first 100,
                    // last 500 and level 100 give 4 blocks.
                    int blockCount = (last - first) / granularity.level;
                    Map<Stats, double[]> stats = new EnumMap<Stats, double[]>(Stats.class);
                    for (Stats s : Stats.values()) {
                        // Each array starts as NaN, which is what a block keeps when it has no
                        // numbers.
                        stats.put(s, ArrayTools.createFilled(blockCount, Double.NaN));
                    }
                    for (int i = 0; i < blockCount; i++) {
                        activity.checkStop();
                        // Blocks are computed one at a time so that stopping is checked and
                        // progress reported between them. The inner call gets a null activity so
                        // it does not report progress of its own.
                        fillStats(stats, first, i, i + 1, NullActivity.INSTANCE);
                        activity.setProgress((double) (i + 1) / blockCount);
                    }
                    // The result end is capped at the chromosome length, even if the last block
                    // was rounded past it.
                    handler.handleResult(new EagerResultPart<Map<Stats, double[]>>(stats, first, Math.min(last, getLength()), true));
                } catch (TrackDataAccessException e) {
                    handler.handleException(e);
                } catch (InterruptedException e) {
                    // An interrupted computation reaches the handler as a TrackDataAccessException
                    // wrapping the interruption.
                    handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        });
    }

    @Override
    public void close() {
        source.close();
    }
}
