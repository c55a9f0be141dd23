/*
 * Calculator for a model that adds no probability: forward, backward and Viterbi calls run the
 * superclass position checks and then return 0, and its expectation-maximization hooks do nothing.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.util.List;

public class NullCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {

    private ModelDescription model;
    /**
     * Only stored and returned by the accessors; no calculation in this class reads it.
     */
    private double multiplier;

    public NullCalculator(ModelDescription model) {
        this.model = model;
    }

    public double calculateProbabilityForward(int position) {
        super.checkCalculateForward(position);
        return 0;
    }

    public double calculateProbabilityBackward(int position) {
        super.checkCalculateBackward(position);
        return 0;
    }

    public double calculateViterbiProbability(int position) {
        super.checkCalculateViterbi(position);
        return 0;
    }

    /**
     * Prepends an entry event for the model at this position and returns the same position, so the
     * traceback consumes no symbols here.
     */
    public int getBestPath(List path, int position) {
        path.add(0, new PathInformation(PathInformation.EVENT_ENTERED, model, position));
        return position;
    }

    @Override
    public double getMultiplier() {
        return this.multiplier;
    }

    @Override
    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public ModelDescription getModel() {
        return model;
    }

    public void expMaxClear() {
    }

    public void expMaxAdd(final int index, final double alpha) {
    }

    public void expMaxUpdate() {
    }

    @Override
    public void addPosteriorLabeling(int index, double alpha) {
    }

}
