/*
 * Base for graph tracklets that keep one number per position in memory. The cursor exposes the
 * whole chromosome as one item whose data is the complete value source. createTrackSession picks
 * between the raw values, a session built on precomputed bucket statistics, and a session that
 * summarises the raw values bucket by bucket. Subclasses supply the values, the overall minimum
 * and maximum, and the statistics.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.data.Replaceable;

import java.util.concurrent.Executor;

/**
 * A graph tracklet holding one number per position itself, with bucket statistics for zoomed-out views.
 */
abstract class AbstractIoArrayTracklet extends AbstractTracklet<DoubleSource> implements GraphTracklet, Replaceable {

    private static final long serialVersionUID = 1L;

    AbstractIoArrayTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    /** Default constructor for serialization purposes. */
    AbstractIoArrayTracklet() {
    }

    @Override
    public GraphTrack getTrack() {
        // The container is expected to be a GraphTrack; any other container makes this cast fail.
        return (GraphTrack) getContainerObject();
    }

    @Override
    public TrackCursor<DoubleSource> getCursor() {
        // One item from position 0 to the chromosome length covers every value, so any range query
        // yields this same item.
        return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
            @Override
            public DoubleSource get() {
                return asDoubleSource();
            }

            @Override
            public int getStart() {
                return 0;
            }

            @Override
            public int getEnd() {
                return getLength();
            }
        });
    }

    /** A session of the values; granularities at least as coarse as the statistics' are summarised from them. */
    TrackSession<?> createTrackSession(Executor executor, Granularity granularity, DoubleDouble minMax, DoubleStatsData statsData) {
        // The plain session is built first because both summarising sessions wrap it as their
        // source.
        DoubleTrackSession session = new DoubleTrackSession(executor, asDoubleSource(), minMax, this);
        // At granularity ONE every position is its own bucket, so the values are served as they
        // are.
        if (Granularity.ONE == granularity) {
            return session;
        }
        if (granularity.compareTo(statsData.getGranularity()) >= 0) {
            return new StatsTrackSession(executor, session, statsData, granularity);
        }
        // Granularities finer than the statistics cannot be read from them and are summarised from
        // the raw values instead.
        return new GranularityTrackSession(executor, session, granularity);
    }
}
