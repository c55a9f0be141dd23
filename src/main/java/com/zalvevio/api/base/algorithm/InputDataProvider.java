package com.zalvevio.api.base.algorithm;

/** Hands the data of an input channel to an algorithm, one item at a time. */
public interface InputDataProvider<T> {

    /**
     * An algorithm may stop early, so done can arrive before hasNext turns false.
     */
    boolean hasNext();

    T next();

    /** Called when the algorithm has taken what it needs. */
    void done();
}
