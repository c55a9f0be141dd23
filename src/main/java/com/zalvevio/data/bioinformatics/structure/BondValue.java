/*
 * Serializable pair of ints named atom1 and atom2.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class BondValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int atom1;
    public int atom2;
}
