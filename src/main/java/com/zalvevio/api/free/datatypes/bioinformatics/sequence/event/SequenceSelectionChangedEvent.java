package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Event for a sequence reporting that it's selection has changed.
 *
 */

public final class SequenceSelectionChangedEvent extends SequenceEvent implements SelectionEvent {


    public SequenceSelectionChangedEvent(Sequence object) {
        super(object);
    }

    /**
     * Join with other SequenceSelectionChangedEvent events from the same sequence. Other events are ignored.
     * @return true if event is an SequenceSelectionChangedEvent from the same sequence.
     */
    public boolean join(ObjectEvent event) {
        if (event instanceof SequenceSelectionChangedEvent &&
                ((SequenceEvent)event).getSequence() == this.getSequence()) {
            return true;
        }
        return false;
    }
}
