package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * Creates match lists and local alignments.
 */
public interface SequenceClusterFactory {

    /**
     * @param referenceLength the length of the reference the matches lie on
     */
    MatchListBuilder createMatchListBuilder(int referenceLength);

    /**
     * @return a mutable copy of {@code template}
     */
    ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment template);

    /**
     * @return a mutable copy of {@code template} with the given multi match count
     */
    ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment template, int multiMatchCount);

    /** A gapped alignment of the sequence to the main sequence, given by the residue flags of its columns. */
    LocalAlignment createLocalAlignment(BasicSequence sequence, int mainStart, boolean[] mainResidues, int matchStart, boolean[] matchResidues);
}
