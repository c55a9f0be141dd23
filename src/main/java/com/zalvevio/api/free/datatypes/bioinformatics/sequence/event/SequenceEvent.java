package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * An abstract (base) class for events related to sequences.
 *
 */
public abstract class SequenceEvent extends AbstractObjectEvent {

    /**
     * Creates a new SequenceEvent.
     */
    public SequenceEvent(Sequence object) {
        super(object);
    }

    public Sequence getSequence() {
        return (Sequence)getObject();
    }

}
