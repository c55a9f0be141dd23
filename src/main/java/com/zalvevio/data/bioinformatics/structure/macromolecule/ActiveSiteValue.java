/*
 * Serializable site made of a string id, an Object app, a raw ArrayList of residues and a
 * description string.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class ActiveSiteValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public Object app;
    public java.util.ArrayList residues;
    public String description;
}
