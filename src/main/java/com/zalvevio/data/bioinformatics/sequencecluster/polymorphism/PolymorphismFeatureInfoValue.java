/*
 * Holds main, consensus and alignment positions, reference symbols, one byte array per allele
 * variation, a coverage int and an isComplex flag. It also keeps variation counts and two String
 * lists of overlapping feature names and types. Nothing checks that variationCounts matches
 * alleleVariations in length or that the two lists line up.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;
import java.util.*;

public class PolymorphismFeatureInfoValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int mainStart;
    public int consensusStart;
    public int alignStart;
    public int alignEnd;
    public byte[] referenceSymbols;
    public byte[][] alleleVariations;
    public int coverage;
    public boolean isComplex;
    public int[] variationCounts;
    public List<String> overlappingFeatureNames;
    public List<String> overlappingFeatureTypes;
}
