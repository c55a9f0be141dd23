package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.tools.SequenceEvaluator;

/**
 * An algorithm that tells which sequences of its input it accepts.
 */
public interface SequenceEvaluatorAlgorithm extends Algorithm {

    /**
     * Decides which sequences of the input objects the algorithm accepts.
     */
    SequenceEvaluator getSequenceEvaluator();
}
