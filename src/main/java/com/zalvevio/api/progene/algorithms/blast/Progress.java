package com.zalvevio.api.progene.algorithms.blast;

/**
 * The progress of one BLAST search run inside another algorithm, from 0 to 1.
 */
public class Progress {

    /**
     * Volatile, because it is set by the thread running the search and read from others.
     */
    private volatile double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
