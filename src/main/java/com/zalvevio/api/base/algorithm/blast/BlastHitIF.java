package com.zalvevio.api.base.algorithm.blast;

/**
 * One database sequence hit by a BLAST query.
 */
public interface BlastHitIF {
}
