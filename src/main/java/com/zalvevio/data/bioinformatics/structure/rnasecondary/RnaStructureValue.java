/*
 * Serializable record of a raw list of elements, an integer energy, a double probability and a
 * name.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

public class RnaStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List elements;
    public int energy;
    public double probability;
    public String name;
}
