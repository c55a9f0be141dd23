/*
 * Gathers sequences one at a time and hands the owning list a copy of the buffer in blocks; the
 * caller must call flush for any remainder, and the count keeps growing across flushes.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects sequences and adds them to a list when flushed or when a block is full.
 */
final class SequenceBuffer {

    private final AbstractSequenceList list;
    private final List<BasicSequence> buffer = new ArrayList<BasicSequence>();
    private int count;

    SequenceBuffer(AbstractSequenceList list) {
        this.list = list;
    }

    void addSequence(BasicSequence sequence) {
        buffer.add(sequence);
        count++;
        // A block size of zero or less counts as one, so every added sequence is flushed at once.
        if (buffer.size() >= Math.max(1, list.getBlockSize()))
            flush();
    }

    void flush() {
        list.addSequences(new ArrayList<BasicSequence>(buffer));
        buffer.clear();
    }

    int getSequenceCount() {
        return count;
    }
}
