/*
 * Adds a readGroupIndex int to the inherited pair fields.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PackedPairedEndSplicedLocalAlignmentImplValue2 extends PackedPairedEndSplicedLocalAlignmentImplValue {

    private static final long serialVersionUID = 1L;
    public int readGroupIndex;
}
