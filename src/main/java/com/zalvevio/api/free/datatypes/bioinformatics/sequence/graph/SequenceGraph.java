package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A value for each position of a sequence computed from its symbols (e.g. GC content in a window).
 */
public interface SequenceGraph {

    String getName();

    /** The value at the position of the sequence read by the iterator. */
    double getValue(int position, BulkByteIterator symbols, int length, Alphabet alphabet);

    /** Fills values[offset..offset+count) with the values from the position on. */
    void fillValues(int from, BulkByteIterator symbols, int length, Alphabet alphabet, double[] values, int offset, int count);

    /** The least value the graph can take when that is fixed, or null when it follows the data. */
    Double getMinIfFixed();

    /** The greatest value the graph can take when that is fixed, or null when it follows the data. */
    Double getMaxIfFixed();
}
