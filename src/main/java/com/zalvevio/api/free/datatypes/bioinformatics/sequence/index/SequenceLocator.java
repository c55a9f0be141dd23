package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Identifies one sequence among those of an alignment, list or assembly.
 */
public interface SequenceLocator {

    /** Whether this locates a special sequence (e.g. a consensus or reference) rather than a row. */
    boolean isSpecial();
}
