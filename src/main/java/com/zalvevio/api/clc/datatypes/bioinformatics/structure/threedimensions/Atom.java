/*
 * Holds one atom's name, alternate location, element and coordinates, and answers atom lookups by
 * serial number or by id plus alternate location. Coordinates give straight-line distances between
 * atoms. For serialization it converts to and from a stored value, which also carries occupancy
 * and temperature factor.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.AtomValue;

import java.io.ObjectStreamException;

/**
 * An atom of a residue or heterogen: its serial number (the id), its name in the residue (the
 * position, e.g. CA), its alternate location, its element and its coordinates.
 */
public class Atom extends StructureNode implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String pos;
    /**
     * Empty rather than null by default, so the case-insensitive lookup below has a receiver.
     */
    private String altIdentifier = "";
    private String element;
    private double x;
    private double y;
    private double z;
    /**
     * Starts at 1 and changes only when restoreState copies a stored value.
     */
    private double occupancy = 1;
    private double temperatureFactor;

    public Atom() {
    }

    public Atom(StructureNode parent, String id, String pos, String altIdentifier, String element, double x, double y, double z) {
        super(parent, id, ATOM);
        this.pos = pos;
        // A null alternate location is stored as the empty string.
        this.altIdentifier = altIdentifier == null ? "" : altIdentifier;
        this.element = element;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getIdInt() {
        // Leading and trailing spaces are trimmed first, so " 42" gives 42; a non-numeric id
        // throws NumberFormatException.
        return Integer.parseInt(id.trim());
    }

    public String getPos() {
        return pos;
    }

    public String getAltIdentifier() {
        return altIdentifier;
    }

    public String getElement() {
        return element;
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

    /**
     * Euclidean distance in the coordinate units; for example atoms at (0,0,0) and (3,4,0) are 5
     * apart.
     */
    public double distance(Atom other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public Atom getAtomRecursive(int atomId) {
        // Leaf case of the recursive search: this atom or null; it goes through getIdInt, so a
        // non-numeric id throws here.
        return getIdInt() == atomId ? this : null;
    }

    @Override
    public Atom getAtomRecursive(String atomId, String altId) {
        // The id must match exactly, but the alternate location ignores case, so "a" finds "A"; a
        // null altId never matches.
        return id.equals(atomId) && altIdentifier.equalsIgnoreCase(altId) ? this : null;
    }

    @Override
    public String toString() {
        // Prints for example "Atom 42 CA (1.0, 2.0, 3.0)"; element, alternate location, occupancy
        // and temperature factor are left out.
        return "Atom " + id + " " + pos + " (" + x + ", " + y + ", " + z + ")";
    }

    /**
     * Every field is copied, including occupancy and temperature factor, which the constructor
     * never sets.
     */
    public Object writeReplace() throws ObjectStreamException {
        AtomValue value = new AtomValue();
        value.id = id;
        value.app = app;
        value.pos = pos;
        value.altIdentifier = altIdentifier;
        value.element = element;
        value.x = x;
        value.y = y;
        value.z = z;
        value.occupancy = occupancy;
        value.temperatureFactor = temperatureFactor;
        return value;
    }

    /**
     * type is set again because the no-argument constructor does not set it; childrenByType is
     * rebuilt, not stored.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        AtomValue value = (AtomValue) state;
        id = value.id;
        type = ATOM;
        app = (NodeAppearance) value.app;
        pos = value.pos;
        altIdentifier = value.altIdentifier;
        element = value.element;
        x = value.x;
        y = value.y;
        z = value.z;
        occupancy = value.occupancy;
        temperatureFactor = value.temperatureFactor;
        childrenByType = initializeChildrenByType();
    }
}
