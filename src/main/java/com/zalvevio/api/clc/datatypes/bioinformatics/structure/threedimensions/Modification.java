/*
 * Holds one modified residue: its name, chain and number, the standard residue it derives from and
 * a description. It converts to and from a stored value and is no structure node.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ModificationValue;

import java.io.ObjectStreamException;

/**
 * A modified residue (a MODRES record): the residue as found, its chain and number, and the standard residue it derives from.
 */
public class Modification implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String residueName;
    private String chain;
    /**
     * Residue number within the chain, kept as an int without checks.
     */
    private int seqNum;
    private String standardRes;
    private String description;

    public Modification() {
    }

    /**
     * Nothing is checked; the string fields may be null.
     */
    public Modification(String residueName, String chain, int seqNum, String standardRes, String description) {
        this.residueName = residueName;
        this.chain = chain;
        this.seqNum = seqNum;
        this.standardRes = standardRes;
        this.description = description;
    }

    public String getResidueName() {
        return residueName;
    }

    public String getChain() {
        return chain;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String getStandardRes() {
        return standardRes;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Copies all five fields; new fields must be added here and in restoreState together.
     */
    public Object writeReplace() throws ObjectStreamException {
        ModificationValue value = new ModificationValue();
        value.residueName = residueName;
        value.chain = chain;
        value.seqNum = seqNum;
        value.standardRes = standardRes;
        value.description = description;
        return value;
    }

    /**
     * Assigns the five fields straight from the value; nothing is derived.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        ModificationValue value = (ModificationValue) state;
        residueName = value.residueName;
        chain = value.chain;
        seqNum = value.seqNum;
        standardRes = value.standardRes;
        description = value.description;
    }

}
