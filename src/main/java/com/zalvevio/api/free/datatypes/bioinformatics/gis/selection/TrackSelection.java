package com.zalvevio.api.free.datatypes.bioinformatics.gis.selection;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * The selected region of a track or track list, on one chromosome.
 */
public interface TrackSelection<T extends ClcObject> {

    T getObject();

    Chromosome getChromosome();

    /**
     * SingleTrackSelection rejects null and fires a selection change.
     */
    void setChromosome(Chromosome chromosome);

    /**
     * The selected region on the current chromosome.
     */
    Region getRegion();

    void setRegion(Region region);

    void clear();
}
