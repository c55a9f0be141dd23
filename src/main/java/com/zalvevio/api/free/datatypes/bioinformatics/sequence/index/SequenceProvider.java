package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Gives the sequence behind an indexer or view.
 */
public interface SequenceProvider {

    /**
     * Gives the sequence that the implementing indexer or view addresses.
     */
    Sequence getSequence();
}
