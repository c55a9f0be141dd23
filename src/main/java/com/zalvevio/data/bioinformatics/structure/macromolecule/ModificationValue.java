/*
 * Serializable record of residueName, chain, standardRes and description strings with an int
 * seqNum.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class ModificationValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String residueName;
    public String chain;
    public int seqNum;
    public String standardRes;
    public String description;
}
