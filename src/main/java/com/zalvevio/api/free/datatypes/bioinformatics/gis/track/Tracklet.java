package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

import java.util.concurrent.Executor;

/**
 * The part of a track on one chromosome.
 */
public interface Tracklet<I> extends ClcObject {

    Track<I> getTrack();

    /**
     * The number of positions; the graph builders need one value for each.
     */
    int getLength();

    Chromosome getChromosome();

    TrackCursor<I> getCursor();

    /** Opens a session that fetches the data of this tracklet in buckets of the granularity. */
    TrackSession<?> createTrackSession(Executor executor, Granularity granularity);
}
