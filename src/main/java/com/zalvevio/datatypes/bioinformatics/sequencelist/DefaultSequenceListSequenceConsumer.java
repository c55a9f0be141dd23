/*
 * Collects sequences from a reader, counting them, remembering the first and feeding every one
 * into a SequenceListBuilderImpl. After reading, isSingleton tells the caller whether to ask for
 * getSingletonSequence or getSequenceList. Each of these three calls finish first. The list is
 * built once and then cached.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.io.AbstractSequenceConsumer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Keeps the first sequence; from the second on, all go into a sequence list.
 */
final class DefaultSequenceListSequenceConsumer extends AbstractSequenceConsumer implements SequenceListSequenceConsumer {

    /**
     * Every sequence goes to the builder, including the first, so the list holds all of them even
     * when only one was read.
     */
    private final SequenceListBuilder builder = new SequenceListBuilderImpl();
    private BasicSequence first;
    private int count;
    private SequenceList list;

    DefaultSequenceListSequenceConsumer() {
        this(null);
    }

    DefaultSequenceListSequenceConsumer(ReadGroup readGroup) {
        builder.setReadGroup(readGroup);
    }

    protected void consumeInner(BasicSequence sequence) {
        add(sequence);
    }

    protected void consumeInner(SequenceBuilder sequenceBuilder) {
        // Builder-form input is finished into a sequence before it is counted and stored.
        add(sequenceBuilder.finish());
    }

    private void add(BasicSequence sequence) {
        count++;
        if (count == 1)
            first = sequence;
        builder.addSequence(sequence);
    }

    public boolean isSingleton() {
        finish();
        return count == 1;
    }

    public Sequence getSingletonSequence() {
        finish();
        // Zero or several sequences throw; for example, two reads give the message "2 sequences
        // were read".
        if (count != 1)
            throw new IllegalStateException(count + " sequences were read");
        return first instanceof Sequence ? (Sequence) first : FactoryManager.getInstance().getSequenceFactory().createSequence(first);
    }

    public SequenceList getSequenceList() {
        finish();
        // Built on the first call only; later calls return the same list.
        if (list == null)
            list = builder.finish();
        return list;
    }
}
