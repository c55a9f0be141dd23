package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * An expectation maximizer that accumulates expected counts per position of the data.
 */
public interface PositionExpectationMaximizer extends ExpectationMaximizer {

    /**
     * Counts are added per position; the array overloads add one shared weight at several
     * positions.
     */
    void expMaxAdd(int position, double weight);

    void expMaxAdd(int[] positions, double weight);

    void addPosteriorLabeling(int position, double weight);

    void addPosteriorLabeling(int[] positions, double weight);
}
