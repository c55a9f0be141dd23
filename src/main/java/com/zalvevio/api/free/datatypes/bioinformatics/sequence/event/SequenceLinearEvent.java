package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event for a sequence reporting that it has changed from linear to circular or vice versa.
 *
 */

public final class SequenceLinearEvent extends SequenceEvent {


    public SequenceLinearEvent(Sequence object) {
        super(object);
    }

    /**
     * Join with other SequenceLinearEvent events from the same sequence. Other events are ignored.
     * @return true if event is an SequenceLinearEvent from the same sequence.
     */
    public boolean join(ObjectEvent event) {
        if (event instanceof SequenceLinearEvent &&
                ((SequenceEvent)event).getSequence() == this.getSequence()) {
            return true;
        }
        return false;
    }
}
