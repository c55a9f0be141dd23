package com.zalvevio.api.base.algorithm.blast;

/**
 * What a BLAST run gives back: the outputs, one per query.
 */
public interface BlastResult {

    /**
     * Read this together with the stop reason; a non-null reason means the search ended early.
     */
    public BlastOutputListIF getBlastOutputList();

    /** Why the search stopped before it was done, or null when it finished. */
    public String getReasonForPrematureStop();
}
