/*
 * Bundles one input object with an ordered array of comparison tables. When serialized, it swaps
 * itself for a PairwiseComparisonValue, and restoreState rebuilds it from one. The size is read
 * off the first table only, so the other tables are not consulted for it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.PairwiseComparisonValue;

import java.io.ObjectStreamException;

/**
 * The comparison tables of one set of objects (e.g. sequences of an alignment).
 */
public class PairwiseComparison extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;
    static final String CLASS_KEY = "pairwise_comparison";

    /**
     * Starts as an empty array so that getSize and getTableCount answer 0 after the deprecated
     * constructor, before any state is restored.
     */
    private PairwiseComparisonTable[] tables = new PairwiseComparisonTable[0];
    private Object input;

    @Deprecated
    public PairwiseComparison() {
    }

    public PairwiseComparison(ClcObject input, PairwiseComparisonTable... tables) {
        this.input = input;
        // Clones the varargs array so later changes to the caller's array don't reach this object;
        // the table objects themselves are shared.
        this.tables = tables.clone();
        if (input != null)
            setName_withoutNotification(input.getName());
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    /** The number of objects compared. */
    public int getSize() {
        // With no tables there is no size to ask for, so 0 is returned instead of an index error.
        return tables.length == 0 ? 0 : tables[0].getSize();
    }

    public int getTableCount() {
        return tables.length;
    }

    public PairwiseComparisonTable getTable(int index) {
        return tables[index];
    }

    public Object getInput() {
        return input;
    }

    public Object writeReplace() throws ObjectStreamException {
        PairwiseComparisonValue value = new PairwiseComparisonValue();
        writeReplaceClcObject(value);
        value.tables = tables.clone();
        value.input = input;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        PairwiseComparisonValue value = (PairwiseComparisonValue) state;
        restoreStateClcObject(value);
        // A missing table array in the stored value yields an empty array, and each stored element
        // is cast back to a table.
        tables = new PairwiseComparisonTable[value.tables == null ? 0 : value.tables.length];
        for (int i = 0; i < tables.length; i++)
            tables[i] = (PairwiseComparisonTable) value.tables[i];
        input = value.input;
    }
}
