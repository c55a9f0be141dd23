/*
 * Holds one element as an immutable record read through getters; toString gives only the symbol.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

/**
 * A chemical element: its symbol, name and average atomic mass.
 */
public class Atom {

    private final String symbol;
    private final String name;
    /**
     * Average atomic mass, e.g. 12.0107 for carbon as PeriodicTable adds it.
     */
    private final double mass;

    public Atom(String symbol, String name, double mass) {
        this.symbol = symbol;
        this.name = name;
        this.mass = mass;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public double getMass() {
        return mass;
    }

    /**
     * Only the symbol, so carbon prints as C.
     */
    public String toString() {
        return symbol;
    }
}
