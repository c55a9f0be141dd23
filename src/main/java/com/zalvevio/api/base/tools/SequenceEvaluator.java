package com.zalvevio.api.base.tools;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** Decides which sequences an algorithm takes as input. */
public interface SequenceEvaluator {

    /**
     * True keeps the sequence as input.
     */
    boolean accepts(Sequence sequence);
}
