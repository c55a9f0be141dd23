/*
 * Holds an int kind, a gene String, first and last exon positions with their intron offsets, and
 * reference and variant byte arrays; nothing checks the order of first against last.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

public class DnaChangeValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int kind;
    public String gene;
    public int firstExonPosition;
    public int firstIntronOffset;
    public int lastExonPosition;
    public int lastIntronOffset;
    public byte[] referenceSymbols;
    public byte[] variantSymbols;
}
