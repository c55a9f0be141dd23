package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/** A global alignment stored without its lookup arrays; they are rebuilt when it is loaded. */
public class LeanGlobalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Only gaps and summary statistics are stored; unlike LazySequenceClusterGlobalAlignmentValue,
     * there is no alignmentLength.
     */
    public int[] gaps;
    public int mainSequenceLength;
    public int minCoverage;
    public int maxCoverage;
    public double averageCoverage;
    public int minPairedEndDistance;
    public int maxPairedEndDistance;
    public double averagePairedEndDistance;
}
