package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * Adds sequences to a list, buffered; {@link #flush()} writes the buffer.
 */
public interface SequenceListAppender {

    void addSequence(BasicSequence sequence);

    /**
     * Until this is called, added sequences may be held only in the buffer and not yet be in the
     * list.
     */
    void flush();

    int getSequenceCount();
}
