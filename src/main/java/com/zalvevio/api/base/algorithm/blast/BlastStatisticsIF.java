package com.zalvevio.api.base.algorithm.blast;

/**
 * Statistics of a BLAST search.
 */
public interface BlastStatisticsIF {
}
