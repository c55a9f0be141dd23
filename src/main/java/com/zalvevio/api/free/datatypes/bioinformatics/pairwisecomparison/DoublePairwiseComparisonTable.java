package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

/**
 * A comparison table of double values.
 */
public interface DoublePairwiseComparisonTable extends PairwiseComparisonTable {

    /**
     * The entry of object i against object j; both lie in [0, size).
     */
    double getValue(int i, int j);
}
