/*
 * Serializable unit with a string id, raw ArrayLists of atoms, bonds, second structures and alpha
 * and beta chains, plus int start and stop atom indices.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class AsymetricUnitValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public java.util.ArrayList atoms;
    public int atomStartIndex;
    public int atomStopIndex;
    public java.util.ArrayList bonds;
    public java.util.ArrayList secondStructs;
    public java.util.ArrayList alphaChain;
    public java.util.ArrayList betaChain;
}
