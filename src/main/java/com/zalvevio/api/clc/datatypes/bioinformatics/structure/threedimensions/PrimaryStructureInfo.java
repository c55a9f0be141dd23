/*
 * Holds one sequence database reference for a chain, covering residue numbers start to end. It
 * converts that reference to and from PrimaryStructureInfoValue for storage and checks its range
 * through Verifiable.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.PrimaryStructureInfoValue;

import java.io.ObjectStreamException;

/**
 * The sequence database entry a chain corresponds to (a DBREF record), with the residue range covered.
 */
public class PrimaryStructureInfo implements Replaceable, Verifiable {

    private static final long serialVersionUID = 1L;

    private String database;
    private String accession;
    private String databaseId;
    private int start;
    private int end;

    public PrimaryStructureInfo() {
    }

    /**
     * No range check happens here; verify is what rejects an end before the start.
     */
    public PrimaryStructureInfo(String database, String accession, String databaseId, int start, int end) {
        this.database = database;
        this.accession = accession;
        this.databaseId = databaseId;
        this.start = start;
        this.end = end;
    }

    public String getDatabase() {
        return database;
    }

    public String getAccession() {
        return accession;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Writes all five fields into the value object. restoreState expects the same fields, so the
     * two methods must change together.
     */
    public Object writeReplace() throws ObjectStreamException {
        PrimaryStructureInfoValue value = new PrimaryStructureInfoValue();
        value.database = database;
        value.accession = accession;
        value.databaseId = databaseId;
        value.start = start;
        value.end = end;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        PrimaryStructureInfoValue value = (PrimaryStructureInfoValue) state;
        database = value.database;
        accession = value.accession;
        databaseId = value.databaseId;
        start = value.start;
        end = value.end;
    }

    /**
     * There are no nested parts to check, so each call returns a fresh empty list.
     */
    public java.util.ArrayList getVerifiableElements() {
        return new java.util.ArrayList();
    }

    /**
     * Start equal to end passes, as a single residue. Start 40 with end 12 throws, and the message
     * includes the accession, printed as null when it is unset.
     */
    public void verify() throws StructureException {
        if (end < start) {
            throw new StructureException("Database reference " + accession + " ends before it starts");
        }
    }
}
