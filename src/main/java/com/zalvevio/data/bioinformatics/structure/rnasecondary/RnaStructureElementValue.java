/*
 * Serializable base record of start and end ints, an integer energy, a double probability and a
 * raw colocated list, extended by the element-kind value classes.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

public class RnaStructureElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start;
    public int end;
    public int energy;
    public double probability;
    public java.util.List colocated;
}
