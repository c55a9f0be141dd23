/*
 * Holds a chromosome's length as an int along with its name.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class ChromosomeValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public int length;
    public String name;
}
