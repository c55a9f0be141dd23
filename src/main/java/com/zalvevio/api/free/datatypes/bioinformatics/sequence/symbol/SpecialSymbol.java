package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

/**
 * A modified residue that is read as a regular one (e.g. inosine as G).
 */
public class SpecialSymbol extends Symbol {

    private static final long serialVersionUID = 1L;

    /**
     * The regular symbol this one is read as; kept as given, not copied.
     */
    private final Symbol residue;

    public SpecialSymbol(char charName, String shortName, String longName, Symbol residue) {
        super(charName, shortName, longName);
        this.residue = residue;
    }

    public Symbol getResidue() {
        return residue;
    }
}
