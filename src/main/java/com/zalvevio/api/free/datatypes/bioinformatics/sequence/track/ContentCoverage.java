package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

/**
 * Whether a track has a value at every position or values for regions.
 */
public enum ContentCoverage {
    /**
     * The order of the constants fixes their ordinal values.
     */
    POSITIONAL, REGIONAL
}
