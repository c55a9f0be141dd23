/*
 * Base for alignment events: the superclass stores the alignment as the event's object, and
 * getAlignment casts it back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * An event of an alignment.
 */
public abstract class AlignmentEvent extends AbstractObjectEvent {

    public AlignmentEvent(Alignment alignment) {
        super(alignment);
    }

    public Alignment getAlignment() {
        return (Alignment) getObject();
    }
}
