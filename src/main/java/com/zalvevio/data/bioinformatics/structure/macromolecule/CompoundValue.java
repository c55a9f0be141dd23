/*
 * Serializable compound made of a molecule name, an array of chain strings, an ecNumber string and
 * a description.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class CompoundValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String moleculeName;
    public String[] chains;
    public String ecNumber;
    public String description;
}
