package com.zalvevio.api.base.algorithm.blast;

/**
 * A BLAST search run by the BLAST programs on this machine.
 */
public interface LocalBlast {
}
