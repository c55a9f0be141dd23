/*
 * Adds a readGroupIndex int, which is 0 unless set.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

public class ScatteredLocalAlignmentImplValue2 extends ScatteredLocalAlignmentImplValue {

    private static final long serialVersionUID = 1L;
    public int readGroupIndex;
}
