package com.zalvevio.api.base.algorithm;

/** Receives the objects an algorithm posts to an output channel. */
public interface OutputDataHandler<T> {

    /**
     * Calls come in the order startPosting, postOutputObject for each object, then endPosting.
     */
    void startPosting();

    void postOutputObject(T object);

    void endPosting();
}
