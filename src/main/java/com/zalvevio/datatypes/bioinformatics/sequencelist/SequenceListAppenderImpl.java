/*
 * SequenceListAppender that forwards every call to a single SequenceBuffer created for the given
 * list, so added sequences reach that list through the buffer's addSequence and flush.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;

final class SequenceListAppenderImpl implements SequenceListAppender {
    private final SequenceBuffer buffer;
    public SequenceListAppenderImpl(AbstractSequenceList asl) {
        buffer = new SequenceBuffer(asl);
    }

    public void addSequence(BasicSequence sequence) {
        buffer.addSequence(sequence);
    }

    public void flush() {
        buffer.flush();
    }

    public int getSequenceCount() {
        return buffer.getSequenceCount();
    }
}
