package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Holds the symbols of a sequence.
 */
public interface SymbolContainer {

    int getLength();

    /**
     * Iterates over all symbols from position 0.
     */
    BulkByteIterator getSymbolIterator();

    /** The symbols from the start on, length of them. */
    BulkByteIterator getSymbolIterator(int start, int length);

    BulkByteIterator getResidueIterator(Alphabet alphabet);

    /**
     * Takes a start and a length, like getSymbolIterator(start, length).
     */
    BulkByteIterator getResidueIterator(Alphabet alphabet, int start, int length);

    BulkByteIterator getReverseSymbolIterator();

    /** Replaces the symbols [start,end) by replacement[repStart,repEnd). */
    void replaceSymbols(int start, int end, byte[] replacement, int repStart, int repEnd);

    /** Copies length symbols from the start on into dest from destStart on. */
    void fillSymbols(int start, int length, byte[] dest, int destStart);

    void setSize(int size);
}
