package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Flags of a read alignment.
 */
public enum AlignmentFlag {
    /**
     * The only constant, so its ordinal is 0 and values() has length one.
     */
    FIRST_SEGMENT
}
