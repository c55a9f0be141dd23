/*
 * Serializable record of a chain string, an int seqNum, residueName and databaseResidue strings
 * and a comment.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class ConflictValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String chain;
    public int seqNum;
    public String residueName;
    public String databaseResidue;
    public String comment;
}
