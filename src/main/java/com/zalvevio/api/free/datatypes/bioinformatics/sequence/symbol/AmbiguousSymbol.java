package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A symbol that stands for any one of several residues (e.g. R = A or G).
 */
public class AmbiguousSymbol extends Symbol {

    private static final long serialVersionUID = 1L;

    private final Symbol[] alternatives;

    public AmbiguousSymbol(char charName, String shortName, String longName, Symbol[] alternatives) {
        super(charName, shortName, longName);
        // Cloned, so later changes to the caller's array do not change the alternatives.
        this.alternatives = alternatives.clone();
    }

    public int getAlternativeCount() {
        return alternatives.length;
    }

    public Iterator<Symbol> getAlternativeIterator() {
        // Iterator of a fixed-size list; remove throws UnsupportedOperationException, so
        // alternatives cannot be removed through it.
        return Arrays.asList(alternatives).iterator();
    }
}
