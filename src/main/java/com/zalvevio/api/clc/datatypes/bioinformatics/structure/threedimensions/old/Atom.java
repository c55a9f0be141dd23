/*
 * Holds one atom of the older structure format as plain values, prints it as one text line, and
 * converts it to and from AtomValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.AtomValue;

import java.io.ObjectStreamException;

/**
 * An atom of the older structure format: its serial number, name, residue (name and sequence
 * position) and coordinates.
 */
public class Atom implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * The serial number, which the older Bond uses to refer to this atom.
     */
    private int id;
    private String name;
    private String residue;
    /**
     * The residue's position in its sequence, printed after the residue name by toString.
     */
    private int seqPosition;
    private double x;
    private double y;
    private double z;

    public Atom() {
    }

    public Atom(int id, String name, String residue, int seqPosition, double x, double y, double z) {
        this.id = id;
        this.name = name;
        this.residue = residue;
        this.seqPosition = seqPosition;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResidue() {
        return residue;
    }

    public int getSeqPosition() {
        return seqPosition;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        // Each atom prints as one newline-ended line, for example "Atom 7 CA ALA 3 (1.5, -2.0,
        // 0.25)".
        return "Atom " + id + " " + name + " " + residue + " " + seqPosition + " (" + x + ", " + y + ", " + z + ")\n";
    }

    /**
     * Writes all seven fields. restoreState reads the same seven back, so both methods must change
     * together.
     */
    public Object writeReplace() throws ObjectStreamException {
        AtomValue value = new AtomValue();
        value.id = id;
        value.name = name;
        value.residue = residue;
        value.seqPosition = seqPosition;
        value.x = x;
        value.y = y;
        value.z = z;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        AtomValue value = (AtomValue) state;
        id = value.id;
        name = value.name;
        residue = value.residue;
        seqPosition = value.seqPosition;
        x = value.x;
        y = value.y;
        z = value.z;
    }
}
