package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * The state of a tree node during progressive alignment: the alignment of the sequences below it
 * (null when there are none).
 */
public class AlignmentResult implements NodeState {

    private Alignment alignment;

    public AlignmentResult(Alignment alignment) {
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * The copy shares the same Alignment object; it is not duplicated.
     */
    public NodeState copy() {
        return new AlignmentResult(alignment);
    }

    public void copyFrom(NodeState source) {
        // A null source clears the alignment; any other source must be an AlignmentResult or the
        // cast throws.
        alignment = source == null ? null : ((AlignmentResult) source).getAlignment();
    }
}
