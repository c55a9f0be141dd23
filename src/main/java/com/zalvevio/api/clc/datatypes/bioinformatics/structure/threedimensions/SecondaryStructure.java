/*
 * Records one helix, sheet strand or turn of a named chain as a range of residue numbers. It
 * converts the record to and from SecondaryStructureValue for storage and rejects reversed ranges
 * in verify.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SecondaryStructureValue;

import java.io.ObjectStreamException;

/**
 * A helix, sheet strand or turn of a chain, from its first to its last residue number.
 */
public class SecondaryStructure implements Replaceable, Verifiable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * One of HELIX, SHEET or TURN, declared below; the constructor does not check it.
     */
    private int kind;
    private String chain;
    private int start;
    private int end;

    public SecondaryStructure() {
    }

    public SecondaryStructure(String id, int kind, String chain, int start, int end) {
        this.id = id;
        this.kind = kind;
        this.chain = chain;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getChain() {
        return chain;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Writes the five fields. restoreState reads the same ones back, so a new field must be added
     * to both methods.
     */
    public Object writeReplace() throws ObjectStreamException {
        SecondaryStructureValue value = new SecondaryStructureValue();
        value.id = id;
        value.kind = kind;
        value.chain = chain;
        value.start = start;
        value.end = end;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SecondaryStructureValue value = (SecondaryStructureValue) state;
        id = value.id;
        kind = value.kind;
        chain = value.chain;
        start = value.start;
        end = value.end;
    }

    public static final int HELIX = 0;
    public static final int SHEET = 1;
    public static final int TURN = 2;

    /**
     * There are no nested parts, so each call returns an empty list.
     */
    public java.util.ArrayList getVerifiableElements() {
        return new java.util.ArrayList();
    }

    /**
     * Start equal to end passes. Start 20 with end 15 throws, and the message carries the id.
     */
    public void verify() throws StructureException {
        if (end < start) {
            throw new StructureException("Secondary structure " + id + " ends before it starts");
        }
    }
}
