/*
 * Batches the modifications reported for one sequence and hands them to the wrapped callback in
 * one call, once a different sequence object is reported or flush is called. A caller must call
 * flush after its last report, or that last batch is never delivered.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.List;

public final class CollectingModificationCallback implements ModificationCallback {

	private static final SequenceModification[] EMPTY = {};

	private final ModificationCallback inner;
	private final List<SequenceModification> collected = new ArrayList<SequenceModification>();

	private Sequence sequence;

	public CollectingModificationCallback(final ModificationCallback inner) {
		this.inner = inner;
	}

	@Override
	public void sequenceModified(final Sequence sequence, final SequenceModification... modifications) {
		if (this.sequence != null) {
			// Sequences are compared by identity, so an equal but distinct object starts a new
			// batch.
			if (sequence != this.sequence) {
				flush();
			}
		}
		for (SequenceModification mod : modifications) {
			this.collected.add(mod);
		}
		this.sequence = sequence;
	}

	public void flush() {
		if (this.sequence != null) {
			if(!this.collected.isEmpty()) {
				this.inner.sequenceModified(this.sequence, this.collected.toArray(EMPTY));
			}
			this.sequence = null;
		}
		this.collected.clear();
	}

}
