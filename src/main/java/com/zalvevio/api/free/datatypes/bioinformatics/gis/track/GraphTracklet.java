package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * The values of a graph track on one chromosome.
 */
public interface GraphTracklet extends Tracklet<DoubleSource> {

    @Override
    GraphTrack getTrack();

    /**
     * The values of this tracklet, one for each position.
     */
    DoubleSource asDoubleSource();
}
