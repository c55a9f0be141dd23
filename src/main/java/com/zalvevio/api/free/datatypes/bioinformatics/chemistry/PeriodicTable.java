package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The elements of biological molecules with their average atomic masses.
 */
final class PeriodicTable {

    private static final Map<String, Atom> ELEMENTS = new HashMap<String, Atom>();

    static {
        add("H", "Hydrogen", 1.00794);
        add("C", "Carbon", 12.0107);
        add("N", "Nitrogen", 14.0067);
        add("O", "Oxygen", 15.9994);
        add("P", "Phosphorus", 30.973762);
        add("S", "Sulfur", 32.065);
        add("Se", "Selenium", 78.96);
        add("Na", "Sodium", 22.98977);
        add("K", "Potassium", 39.0983);
        add("Mg", "Magnesium", 24.305);
        add("Ca", "Calcium", 40.078);
        add("Cl", "Chlorine", 35.453);
        add("Fe", "Iron", 55.845);
        add("Zn", "Zinc", 65.409);
    }

    private PeriodicTable() {
    }

    private static void add(String symbol, String name, double mass) {
        ELEMENTS.put(symbol, new Atom(symbol, name, mass));
    }

    /** The element of the symbol, or null if it is not known. */
    static Atom getElement(String symbol) {
        return ELEMENTS.get(symbol.trim());
    }
}
