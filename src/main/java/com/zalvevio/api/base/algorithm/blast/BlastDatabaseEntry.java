package com.zalvevio.api.base.algorithm.blast;

/**
 * A BLAST database found in one of the database locations.
 */
public interface BlastDatabaseEntry {
}
