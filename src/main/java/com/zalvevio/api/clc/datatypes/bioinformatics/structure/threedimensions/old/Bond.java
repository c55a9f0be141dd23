/*
 * Links two atoms of the older format by their serial numbers and converts the pair to and from
 * BondValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.BondValue;

import java.io.ObjectStreamException;

/**
 * A bond of the older structure format, between two atoms given by their serial numbers.
 */
public class Bond implements Replaceable {

    private static final long serialVersionUID = 1L;

    private int atom1;
    private int atom2;

    public Bond() {
    }

    public Bond(int atom1, int atom2) {
        this.atom1 = atom1;
        this.atom2 = atom2;
    }

    public int getAtom1() {
        return atom1;
    }

    public int getAtom2() {
        return atom2;
    }

    @Override
    public String toString() {
        // Prints one newline-ended line, for example "Bond 3-4" for atoms 3 and 4.
        return "Bond " + atom1 + "-" + atom2 + "\n";
    }

    /**
     * Both serial numbers go into the value and come back in the same fields in restoreState, so
     * atom1 and atom2 keep their order.
     */
    public Object writeReplace() throws ObjectStreamException {
        BondValue value = new BondValue();
        value.atom1 = atom1;
        value.atom2 = atom2;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        BondValue value = (BondValue) state;
        atom1 = value.atom1;
        atom2 = value.atom2;
    }
}
