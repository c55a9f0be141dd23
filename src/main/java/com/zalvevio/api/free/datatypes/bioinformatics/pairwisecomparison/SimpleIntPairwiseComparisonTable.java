/*
 * Holds int comparison values in a possibly triangular jagged array. Symmetric lookups that fall
 * outside a stored row are mirrored. The table serializes through a
 * SimpleIntPairwiseComparisonTableValue holding that same array.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTableValue;

import java.io.ObjectStreamException;

/**
 * A comparison table of int values held in an array; a symmetric table may hold only one triangle.
 */
public class SimpleIntPairwiseComparisonTable extends AbstractPairwiseComparisonTable implements IntPairwiseComparisonTable, Replaceable {

    private static final long serialVersionUID = 1L;

    private int[][] values;

    public SimpleIntPairwiseComparisonTable(String name, String description, int size, boolean isSymmetric,
                                            int[][] values, double minimumMagnitude, double maximumMagnitude) {
        super(name, description, size, isSymmetric, minimumMagnitude, maximumMagnitude);
        this.values = values;
    }

    @Deprecated
    public SimpleIntPairwiseComparisonTable() {
    }

    public int getValue(int i, int j) {
        // Example: a symmetric table storing only the upper triangle has a shorter or null row 3,
        // so getValue(3,1) falls through to values[1][3]. Non-symmetric tables never mirror.
        if (isSymmetric() && (values[i] == null || j >= values[i].length))
            return values[j][i];
        return values[i][j];
    }

    protected double getMagnitude(int i, int j) {
        // The int value is widened to double and used directly as the magnitude.
        return getValue(i, j);
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleIntPairwiseComparisonTableValue value = new SimpleIntPairwiseComparisonTableValue();
        writeReplace(value);
        // The value object receives the array reference itself, so it and this table share the
        // same rows.
        value.values = values;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SimpleIntPairwiseComparisonTableValue value = (SimpleIntPairwiseComparisonTableValue) state;
        restoreState((com.zalvevio.data.bioinformatics.pairwisecomparison.AbstractPairwiseComparisonTableValue) value);
        // The shared fields go to the inherited restore overload; the array is then taken over by
        // reference.
        values = value.values;
    }
}
