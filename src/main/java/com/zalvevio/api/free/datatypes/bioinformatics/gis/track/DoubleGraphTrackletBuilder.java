package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;

/**
 * Builds a graph tracklet from one value per position of its chromosome, given in order.
 */
public interface DoubleGraphTrackletBuilder {

    /**
     * Values must come in position order, one call for each position of the chromosome.
     */
    void add(double value);

    /** The tracklet of the values added; all positions must have a value. */
    GraphTracklet finish(Activity activity) throws InterruptedException;
}
