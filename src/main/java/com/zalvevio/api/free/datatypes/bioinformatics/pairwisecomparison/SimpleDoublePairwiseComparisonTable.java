/*
 * Answers double lookups from a jagged array. For a symmetric table whose row i does not reach
 * column j, it mirrors (i,j) to (j,i). It serializes through a
 * SimpleDoublePairwiseComparisonTableValue that carries the same array.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTableValue;

import java.io.ObjectStreamException;

/**
 * A comparison table of double values held in an array; a symmetric table may hold only one triangle.
 */
public class SimpleDoublePairwiseComparisonTable extends AbstractPairwiseComparisonTable implements DoublePairwiseComparisonTable, Replaceable {

    private static final long serialVersionUID = 1L;

    private double[][] values;

    public SimpleDoublePairwiseComparisonTable(String name, String description, int size, boolean isSymmetric,
                                            double[][] values, double minimumMagnitude, double maximumMagnitude) {
        super(name, description, size, isSymmetric, minimumMagnitude, maximumMagnitude);
        this.values = values;
    }

    @Deprecated
    public SimpleDoublePairwiseComparisonTable() {
    }

    public double getValue(int i, int j) {
        // Example for a symmetric lower triangle: row 1 holds 2 entries, so getValue(1,2) finds
        // j=2 past its end and returns values[2][1]; a null row takes the same route. A
        // non-symmetric table always reads values[i][j].
        if (isSymmetric() && (values[i] == null || j >= values[i].length))
            return values[j][i];
        return values[i][j];
    }

    protected double getMagnitude(int i, int j) {
        // The stored value itself serves as the magnitude.
        return getValue(i, j);
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleDoublePairwiseComparisonTableValue value = new SimpleDoublePairwiseComparisonTableValue();
        writeReplace(value);
        // The array is placed into the value object as is, not copied.
        value.values = values;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SimpleDoublePairwiseComparisonTableValue value = (SimpleDoublePairwiseComparisonTableValue) state;
        restoreState((com.zalvevio.data.bioinformatics.pairwisecomparison.AbstractPairwiseComparisonTableValue) value);
        // The restored table keeps a reference to the stored array rather than a copy.
        values = value.values;
    }
}
