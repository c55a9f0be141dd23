/*
 * Adds a readGroupIndex int, which is 0 unless set.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PackedSplicedLocalAlignmentImplValue2 extends PackedSplicedLocalAlignmentImplValue {

    private static final long serialVersionUID = 1L;
    public int readGroupIndex;
}
