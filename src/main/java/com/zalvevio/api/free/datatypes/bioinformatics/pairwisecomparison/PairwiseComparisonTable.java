package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

/**
 * A square table comparing each of a set of objects with every other.
 */
public interface PairwiseComparisonTable {

    String getName();

    String getDescription();

    /** The number of objects compared. */
    int getSize();

    /**
     * The lower end of the scale that getRelativeMagnitude uses.
     */
    double getMinimumMagnitude();

    double getMaximumMagnitude();

    /** The magnitude of the entry scaled into [0,1] between the minimum and maximum. */
    double getRelativeMagnitude(int i, int j);
}
