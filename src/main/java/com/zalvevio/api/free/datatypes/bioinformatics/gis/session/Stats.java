package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The statistics a bucket of a graph track is summarised by.
 */
public enum Stats {
    /**
     * The declaration order sets the ordinal values.
     */
    MIN, AVERAGE, MAX
}
