package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Collects the sequences a reader hands on: one sequence stays single, more make a list.
 */
public interface SequenceListSequenceConsumer extends SequenceConsumer {

    /** Whether exactly one sequence was consumed. */
    boolean isSingleton();

    /**
     * Meaningful when isSingleton is true; when more sequences were consumed, read them from
     * getSequenceList instead.
     */
    Sequence getSingletonSequence();

    SequenceList getSequenceList();
}
