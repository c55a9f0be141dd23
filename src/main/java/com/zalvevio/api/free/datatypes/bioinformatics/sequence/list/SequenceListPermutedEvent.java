package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event that signals that the order of the sequences in a {@link SequenceList} has changed.
 */
public final class SequenceListPermutedEvent extends SequenceListEvent
{
    public SequenceListPermutedEvent(SequenceList list)
    {
        super(list);
    }

    @Override
    public boolean join(ObjectEvent event)
    {
        if (event instanceof SequenceListPermutedEvent) {
	        if (event.getObject() == getObject()) {
	            return true;
	        }
        }
        return false;
    }
}
