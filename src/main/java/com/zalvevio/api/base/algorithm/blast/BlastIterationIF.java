package com.zalvevio.api.base.algorithm.blast;

/**
 * One iteration (one query) of a BLAST output with its hits.
 */
public interface BlastIterationIF {

    /**
     * There is one entry per database sequence hit by this iteration's query.
     */
    public BlastHitIF[] getHits();
}
