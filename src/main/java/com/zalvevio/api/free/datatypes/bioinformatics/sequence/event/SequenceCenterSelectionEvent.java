package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event for the user having selected a particular position (or region) by centering the view on it.
 *
 */
public final class SequenceCenterSelectionEvent extends SequenceEvent {

    /**
     * Create a new SequenceCenterSelectionEvent.
     */
    public SequenceCenterSelectionEvent(Sequence source) {
        super(source);
    }

    /**
     * Join with other SequenceCenterSelectionEvent events from the same sequence.
     * @return true if event is a SequenceCenterSelectionEvent from the same sequence.
     */
    public boolean join(ObjectEvent event) {
        if (event instanceof SequenceCenterSelectionEvent &&
                ((SequenceCenterSelectionEvent)event).getSequence() == this.getSequence()) {
            return true;
        }
        return false;
    }

}
