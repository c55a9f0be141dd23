package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Told of the modifications made to sequences.
 */
public interface ModificationCallback {

    /**
     * Varargs, so one call can report several modifications of one sequence.
     */
    void sequenceModified(Sequence sequence, SequenceModification... modifications);
}
