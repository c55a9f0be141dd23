/*
 * Holds an int array of match indices and a byte array of read values, with lengths the code does
 * not tie together.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

public class SnpSupportValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int[] matchIndices;
    public byte[] readValues;
}
