/*
 * Serializable molecule with a string id, a raw HashMap of children, int model and highestModel
 * values and an Object app.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class MoleculeValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public java.util.HashMap children;
    public int model;
    public int highestModel;
    public Object app;
}
