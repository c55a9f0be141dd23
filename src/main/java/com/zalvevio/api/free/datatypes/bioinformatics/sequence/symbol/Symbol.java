/*
 * Holds an immutable residue symbol as a one-letter character plus a short and a long name. The
 * subclasses add a link to another symbol: alternatives, a synonym or a read-as residue.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import java.io.Serializable;

/**
 * A residue symbol: its one-letter character, short (three-letter) name and long name.
 */
public class Symbol implements Serializable {

    private static final long serialVersionUID = 1L;

    private final char charName;
    private final String shortName;
    private final String longName;

    public Symbol(char charName, String shortName, String longName) {
        this.charName = charName;
        this.shortName = shortName;
        this.longName = longName;
    }

    public char getCharName() {
        return charName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    /**
     * Only the one-letter character is printed, so a symbol shows as the character it stands for.
     */
    public String toString() {
        return String.valueOf(charName);
    }
}
