package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Symbols of one alphabet that can be read in order.
 */
public interface SymbolSource {

    Alphabet getAlphabet();

    int getLength();

    BulkByteIterator getSymbolIterator();

    /**
     * Takes a start and an end, whereas SymbolContainer takes a start and a length.
     */
    BulkByteIterator getSymbolIterator(int start, int end);

    BulkByteIterator getResidueIterator();
}
