package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import java.io.Serializable;

/**
 * A bond of the older structure format, between two atoms given by their serial numbers.
 */
public class Bond implements Serializable {

    private static final long serialVersionUID = 1L;

    private int atom1;
    private int atom2;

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
        return "Bond " + atom1 + "-" + atom2 + "\n";
    }
}
