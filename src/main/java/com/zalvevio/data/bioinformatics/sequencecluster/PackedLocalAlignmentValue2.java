/*
 * Adds a readGroupIndex int, which is 0 unless set.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class PackedLocalAlignmentValue2 extends PackedLocalAlignmentValue {

    private static final long serialVersionUID = 1L;
    public int readGroupIndex;
}
