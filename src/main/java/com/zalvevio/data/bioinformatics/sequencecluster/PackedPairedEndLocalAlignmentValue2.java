/*
 * Adds a multiMatchCount int to the inherited left and right pair.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PackedPairedEndLocalAlignmentValue2 extends PackedPairedEndLocalAlignmentValue {

    private static final long serialVersionUID = 1L;
    public int multiMatchCount;
}
