package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * An expectation maximizer that accumulates expected counts for a whole data object at once.
 */
public interface OverallExpectationMaximizer extends ExpectationMaximizer {

    /**
     * Both weights scale the counts added for the whole data object in a single call.
     */
    void expMaxAdd(double relativeWeight, double absoluteWeight);

    void addPosteriorLabeling(double relativeWeight, double absoluteWeight);

    void addEdgeCounts(double absoluteWeight);
}
