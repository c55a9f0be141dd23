package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Describes one match of a read as delivered by a read mapper: where it lies
 * on the reference, its packed alignment data and, for spliced matches, the
 * gaps in the reference.
 */
public interface MatchDescriptor {

    int getMultiMatchCount();

    /** The packed alignment data, see {@code CasTools}. */
    byte[] getMatchData();

    int getReferencePosition();

    /** Positions of the reference gaps, or null for an unspliced match. */
    int[] getGapPositions();

    /** Sizes of the reference gaps, matching {@link #getGapPositions()}. */
    int[] getGapSizes();
}
