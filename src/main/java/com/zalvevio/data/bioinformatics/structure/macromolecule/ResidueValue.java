/*
 * Serializable record of a residue's id, name, insertion code and sequence number, with untyped
 * app and modification objects and raw collections for models_children, altLocations, linkages and
 * activeSites whose element types nothing here fixes.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class ResidueValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public Object app;
    public String name;
    public String insertioncode;
    public int seqNum;
    public java.util.HashMap models_children;
    public java.util.HashMap altLocations;
    public Object modification;
    public java.util.ArrayList linkages;
    public java.util.ArrayList activeSites;
}
