/*
 * Event whose source object is a SequenceList; getSequenceList casts the stored object back to
 * that type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * An event of a sequence list.
 */
public abstract class SequenceListEvent extends AbstractObjectEvent {

    public SequenceListEvent(SequenceList list) {
        super(list);
    }

    public SequenceList getSequenceList() {
        return (SequenceList) getObject();
    }
}
