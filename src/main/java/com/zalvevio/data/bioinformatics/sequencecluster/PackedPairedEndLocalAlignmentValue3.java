/*
 * Adds a readGroupIndex int on top of the pair and its multiMatchCount.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PackedPairedEndLocalAlignmentValue3 extends PackedPairedEndLocalAlignmentValue2 {

    private static final long serialVersionUID = 1L;
    public int readGroupIndex;
}
