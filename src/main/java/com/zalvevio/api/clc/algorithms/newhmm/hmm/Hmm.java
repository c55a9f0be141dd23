package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.HmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * An HMM evaluated with a transition matrix, so silent (zero length) states may form cycles.
 */
public class Hmm extends NewHmm {

    private static final long serialVersionUID = -1620315367284711207L;

    public Hmm() {
    }

    public Hmm(NewHmmState[] states, HmmTransition[] transitions, int startState, int endState) {
        super(states, transitions, startState, endState);
    }

    /**
     * The matrix with the probability of going from state i to state j in entry (i, j).
     */
    public SimpleMatrix getTransitionMatrix() {
        // Entry (i, j) holds the probability of the transition from state i to state j.
        int n = getStateCount();
        SimpleMatrix matrix = new SimpleMatrix(n);
        // Every entry is zeroed first, so a state pair with no transition reads as probability 0.
        for (int i = 0; i < n; ++i) {
            for (int j = 0; j < n; ++j) {
                matrix.setEntry(i, j, 0);
            }
        }
        for (int t = 0; t < getTransitionCount(); ++t) {
            HmmTransition transition = getTransition(t);
            // If two transitions share source and destination, the later one in the array
            // overwrites the earlier one.
            matrix.setEntry(transition.getSrcState(), transition.getDstState(), transition.getProbability());
        }
        return matrix;
    }

    @Override
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // Uses HmmCalculator instead of the NewHmmCalculator the superclass returns.
        return new HmmCalculator(this, dataObject);
    }

    @Override
    public String getClassKey() {
        return "hmm";
    }
}
