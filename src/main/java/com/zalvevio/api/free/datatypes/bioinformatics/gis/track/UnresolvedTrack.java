package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * A track whose type is not known here; it keeps its id and tracklets but holds no data.
 */
public interface UnresolvedTrack extends Track<Object> {

    /**
     * Narrows the return type to the unresolved tracklet.
     */
    @Override
    UnresolvedTracklet getTracklet(Chromosome chromosome);
}
