package com.zalvevio.api.base.algorithm.blast;

/**
 * Receives the status lines and messages of a running BLAST search.
 */
public interface BlastOutputHandler {

    /**
     * postStatus takes status lines and postMessage other messages, each as one string.
     */
    public void postStatus(String status);

    public void postMessage(String message);
}
