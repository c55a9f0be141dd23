/*
 * Sequence event announcing that the RNA structure selection changed on a sequence; join accepts
 * only another such event whose sequence is the same object.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public final class RnaStructureSelectionChangedEvent extends SequenceEvent {
	public RnaStructureSelectionChangedEvent(Sequence source) {
		super(source);
	}

	public boolean join(ObjectEvent e) {
		// Any other event type, or null, is refused.
		if (!(e instanceof RnaStructureSelectionChangedEvent))
		    return false;
		return ((RnaStructureSelectionChangedEvent)e).getSequence() == getSequence();
	}
}
