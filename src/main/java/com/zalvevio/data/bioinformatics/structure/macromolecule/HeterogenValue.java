/*
 * Adds a longName string to whatever ResidueValue holds.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

public class HeterogenValue extends ResidueValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String longName;
}
