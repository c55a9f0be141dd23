package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

/**
 * A comparison table of int values.
 */
public interface IntPairwiseComparisonTable extends PairwiseComparisonTable {

    /**
     * The entry of object i against object j; both lie in [0, size).
     */
    int getValue(int i, int j);
}
