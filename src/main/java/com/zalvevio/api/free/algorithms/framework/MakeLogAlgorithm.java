package com.zalvevio.api.free.algorithms.framework;

/**
 * An algorithm that writes a log of its run.
 */
public interface MakeLogAlgorithm extends Algorithm {

    /**
     * The log written by the algorithm's run.
     */
    String getLog();
}
