/*
 * Wraps one sequence as a block whose sequence list has exactly that one element.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Collections;
import java.util.List;

/**
 * A row laid out for one sequence.
 */
public class SingleSequenceBlock implements SequenceBlock {

    private final Sequence sequence;

    public SingleSequenceBlock(Sequence sequence) {
        this.sequence = sequence;
    }

    public List<Sequence> getSequences() {
        // singletonList is immutable and accepts null, so a null sequence gives a one-element list
        // holding null.
        return Collections.singletonList(sequence);
    }
}
