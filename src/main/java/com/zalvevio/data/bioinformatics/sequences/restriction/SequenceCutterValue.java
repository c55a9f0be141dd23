/*
 * Serializable cutter record: a name, a pattern string, and int arrays for the cuts on the plus
 * strand and on the minus strand.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

public class SequenceCutterValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String pattern;
    public int[] cutsOnPlusStrand;
    public int[] cutsOnMinusStrand;
}
