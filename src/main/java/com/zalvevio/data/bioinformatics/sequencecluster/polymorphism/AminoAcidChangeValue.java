package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

/**
 * Holds an int kind, an int position and reference and variant byte arrays whose lengths the code
 * does not tie together.
 */
public class AminoAcidChangeValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int kind;
    public int position;
    public byte[] referenceAminoAcids;
    public byte[] variantAminoAcids;
}
