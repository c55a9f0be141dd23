/*
 * Signals that an alignment's sequences were reordered by a permutation, and folds later
 * reorderings of the same alignment into one event.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public final class AlignmentSequencesPermutedEvent extends AlignmentEvent {
    private Permutation permutation;

    public AlignmentSequencesPermutedEvent(Alignment alignment, Permutation permutation) {
        super(alignment);
        this.permutation = permutation;
    }

    @Override
    public boolean join(ObjectEvent event) {
        // Alignments are compared by identity, not equality.
        if (event instanceof AlignmentSequencesPermutedEvent && ((AlignmentSequencesPermutedEvent) event).getAlignment() == getAlignment()) {
            // Mutates this event: its permutation is replaced by PermutationTools.getJoint of the
            // current one and the incoming one, in that argument order, so one event stands for
            // both reorderings.
            permutation = PermutationTools.getJoint(permutation, ((AlignmentSequencesPermutedEvent) event).getPermutation());
            return true;
        }
        return false;
    }

    public Permutation getPermutation() {
        return permutation;
    }
}
