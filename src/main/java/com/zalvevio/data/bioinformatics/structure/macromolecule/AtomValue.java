/*
 * Serializable atom with id, pos and altIdentifier strings, an element string, double x, y and z,
 * a double occupancy and temperature factor, and an Object app. It is a different class in streams
 * from the structure package AtomValue.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class AtomValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public Object app;
    public String pos;
    public String altIdentifier;
    public String element;
    public double x;
    public double y;
    public double z;
    public double occupancy;
    public double temperatureFactor;
}
