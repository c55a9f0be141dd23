/*
 * Signals that an alignment's selection changed; the event carries no data beyond the alignment.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * An alignment has changed its selection.
 */
public final class AlignmentSelectionChangedEvent extends AlignmentEvent implements SelectionEvent {
    public AlignmentSelectionChangedEvent(Alignment alignment) {
        super(alignment);
    }

    /**
     * Reports a merge for a selection event on the very same alignment object; because the event
     * holds no state, nothing needs combining.
     */
    public boolean join(ObjectEvent event) {
        return event instanceof AlignmentSelectionChangedEvent
                && ((AlignmentEvent) event).getAlignment() == getAlignment();
    }
}
