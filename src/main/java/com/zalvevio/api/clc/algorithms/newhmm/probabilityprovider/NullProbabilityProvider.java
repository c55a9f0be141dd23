/*
 * Provides probabilities for the null model, a state with no parameters. It has zero length, so it
 * emits no residues: every emission probability is 0, while passing through it without emitting
 * has probability 1. The setters and expectation-maximization hooks accept calls and do nothing,
 * so the provider can take part in training loops without any special handling.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;

/**
 * A probability provider for the null model.
 * 
 */
public class NullProbabilityProvider implements ProbabilityProvider, PositionExpectationMaximizer {

    private static final long serialVersionUID = 1795706038682738158L;
    /**
     * Only returned by getModel; no calculation reads it.
     */
    private NullModel model;

    public NullProbabilityProvider(NullModel m) {
        this.model = m;
    }

    /**
     * A probability of 1 lets a path cross this state without changing the path's probability.
     */
    public double getZeroLengthProbability() {
        return 1;
    }

    /**
     * The position is ignored, so every node sees the same value of 1.
     */
    public double getZeroLengthProbability(int position) {
        return getZeroLengthProbability();
    }

    public void setMultiplier(double na) {
        // nothing - we have no parameters
    }

    /**
     * Emitting any residue is impossible for this state, so the result is always 0.
     */
    public double calculateProbability(int position) {
        return 0;
    }

    public double calculateProbability(int[] position) {
        return 0;
    }

    public void setDataObject(SequentialDataObject s) {
    }

    /**
     * A length of 0 matches the fact that this state consumes no positions.
     */
    public int getLength() {
        return 0;
    }

    public void expMaxClear() {
    }

    public void expMaxAdd(int position, double multiplier) {
    }

    public void expMaxUpdate() {
    }

    public void addPosteriorLabeling(int position, double multiplier) {
    }

    public String toString(int i) {
        return "";
    }

    /**
     * Each call builds a new SimpleCalculator around this provider, whatever data object is passed
     * in.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new SimpleCalculator(this);
    }

    public ModelDescription getModel() {
        return model;
    }

    public void addEdgeCounts(double na) {
        // nothing
    }

    @Override
    public void expMaxAdd(int[] positions, double multiplier) {
        // nothing
    }

    @Override
    public void addPosteriorLabeling(int[] positions, double multiplier) {
        // nothing
    }

}
