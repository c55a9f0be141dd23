package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * General event for a document reporting that features have changed.
 *
 */
public final class SequenceFeatureChangedEvent extends SequenceEvent implements SequenceFeatureEvent {

    /**
     * Create a new FeatureChangedEvent.
     */
    public SequenceFeatureChangedEvent(Sequence source) {
        super(source);
    }

    /**
     * Join with other FeaturesChangedEvent events from the same document. Other events are ignored.
     * @return true if event is an FeaturesChangedEvent from the same document.
     */
    public boolean join(ObjectEvent event) {
        if (event instanceof SequenceFeatureChangedEvent &&
                event.getObject() == this.getObject()) {
            return true;
        }
        return false;
    }


}
