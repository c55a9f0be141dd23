/*
 * Serializable atom made of an int id, name and residue strings, an int sequence position and
 * double x, y and z coordinates.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class AtomValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public String residue;
    public int seqPosition;
    public double x;
    public double y;
    public double z;
}
