package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * A lean sequence as its implementations hand it out.
 */
interface Sequence2 extends LeanSequence {

    /**
     * Each method returns a new sequence of the implementing class, never the receiver itself.
     */
    Sequence2 createObject();

    Sequence2 createSubsequence(int startIndex, int endIndex);

    Sequence2 createSubsequence(com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region region);

    Sequence2 createReverseComplement();
}
