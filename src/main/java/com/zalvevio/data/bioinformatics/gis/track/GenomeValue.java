/*
 * Holds a genome name and a raw list of chromosomes.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class GenomeValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String name;
    public java.util.List chromosomes;
}
