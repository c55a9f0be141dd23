package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

/**
 * Another character for a symbol (e.g. lower case a for A).
 */
public class SynonymousSymbol extends Symbol {

    private static final long serialVersionUID = 1L;

    /**
     * The symbol this character stands for; kept as given, not copied.
     */
    private final Symbol synonym;

    public SynonymousSymbol(char charName, String shortName, String longName, Symbol synonym) {
        super(charName, shortName, longName);
        this.synonym = synonym;
    }

    public Symbol getSynonym() {
        return synonym;
    }
}
