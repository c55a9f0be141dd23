package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * Switches of the sequence implementations.
 */
final class SequenceFlags {

    /**
     * No instances. compatMode is a mutable static and false until set.
     */
    private SequenceFlags() {
    }

    /** Whether stored values are read in the old layout only. */
    static boolean compatMode;
}
