package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A match that is aligned in one contiguous piece.
 */
public interface LocalAlignment extends ScatteredLocalAlignment, BasicLocalAlignment {

    /** 1 for a match on the forward strand, -1 for a reversed match. */
    int getStep();
}
