package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * A track of numbers, one per position.
 */
public interface GraphTrack extends Track<DoubleSource> {

    /**
     * Narrows the return type so the values can be read as a source.
     */
    @Override
    GraphTracklet getTracklet(Chromosome chromosome);
}
