/*
 * Collects every sequence handed to it, whether given directly or through a builder, into one list
 * that getList returns.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ListSequenceConsumer extends AbstractSequenceConsumer {

    private final List<Sequence> list = new ArrayList<Sequence>();

    public ListSequenceConsumer() {
    }


    protected void consumeInner(BasicSequence seq) {
        // Sequence instances are stored as they are, and other BasicSequence values are first
        // converted through the session's sequence factory.
        if (seq instanceof Sequence) {
            list.add((Sequence) seq);
        } else {
            list.add(FactoryManager.getInstance().getSequenceFactory().createSequence(seq));
        }
    }

    protected void consumeInner(SequenceBuilder seqBuilder) {
        list.add(seqBuilder.finish());
    }

    /**
     * Consumer is closed and the list of sequences is returned
     *
     * @return The parsed sequences
     */
    public List<Sequence> getList() {
        // finish() runs first, so the consumer is closed before the list is handed out; callers
        // get the internal list itself, not a copy.
        finish();
        return list;
    }
}
