/*
 * Serializable record of an id, an integer kind code, a chain name and integer start and end
 * bounds.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class SecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public int kind;
    public String chain;
    public int start;
    public int end;
}
