package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Finds the matches of an {@link AlphabetPattern} in a sequence one after the other.
 */
public interface AlphabetMatcher {

    /**
     * The pattern sought; each match spans its length from position().
     */
    AlphabetPattern pattern();

    boolean allowWrapping();

    /** Moves to the next match; false when there is none. */
    boolean find();

    /** The start of the current match. */
    int position();

    /** The strand of the current match. */
    Region.Strand strand();
}
