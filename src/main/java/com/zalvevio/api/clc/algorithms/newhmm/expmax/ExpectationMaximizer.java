package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * Something whose parameters can be re-estimated by expectation maximization: counts are cleared,
 * accumulated by the sub-interfaces and turned into new parameters by {@link #expMaxUpdate()}.
 */
public interface ExpectationMaximizer {

    /**
     * Clears the counts before a new round; expMaxUpdate follows once all data has been added.
     */
    void expMaxClear();

    void expMaxUpdate();
}
