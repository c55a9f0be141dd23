/*
 * Holds one difference between a residue in the structure and its sequence database entry: chain,
 * residue number, both residue names and a comment. It converts to and from a stored value for
 * serialization and is no structure node.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ConflictValue;

import java.io.ObjectStreamException;

/**
 * A difference between the residue in the structure and in its sequence database entry (a SEQADV record).
 */
public class Conflict implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String chain;
    /**
     * Residue number within the chain, kept as an int; any value is accepted.
     */
    private int seqNum;
    private String residueName;
    private String databaseResidue;
    private String comment;

    public Conflict() {
    }

    /**
     * Nothing is checked; string fields may be null.
     */
    public Conflict(String chain, int seqNum, String residueName, String databaseResidue, String comment) {
        this.chain = chain;
        this.seqNum = seqNum;
        this.residueName = residueName;
        this.databaseResidue = databaseResidue;
        this.comment = comment;
    }

    public String getChain() {
        return chain;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String getResidueName() {
        return residueName;
    }

    public String getDatabaseResidue() {
        return databaseResidue;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Copies all five fields; a field added to the class must be added here and in restoreState,
     * or it is dropped.
     */
    public Object writeReplace() throws ObjectStreamException {
        ConflictValue value = new ConflictValue();
        value.chain = chain;
        value.seqNum = seqNum;
        value.residueName = residueName;
        value.databaseResidue = databaseResidue;
        value.comment = comment;
        return value;
    }

    /**
     * Assigns the five fields straight from the value; nothing is derived.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        ConflictValue value = (ConflictValue) state;
        chain = value.chain;
        seqNum = value.seqNum;
        residueName = value.residueName;
        databaseResidue = value.databaseResidue;
        comment = value.comment;
    }

}
