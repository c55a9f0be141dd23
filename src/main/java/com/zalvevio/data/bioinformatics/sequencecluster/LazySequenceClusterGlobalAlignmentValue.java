/*
 * Holds an int gaps array, the main sequence and alignment lengths, a compactFactor, two untyped
 * match objects, and minimum, maximum and average values for coverage and for paired-end distance.
 * The averages are stored doubles, not recomputed from the min and max, and no field is checked
 * against another.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class LazySequenceClusterGlobalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int[] gaps;
    public int mainSequenceLength;
    public int alignmentLength;
    public int compactFactor;
    public Object firstMatchToConsiderOpening;
    public Object lastMatchToConsiderClosing;
    public int minCoverage;
    public int maxCoverage;
    public double averageCoverage;
    public int minPairedEndDistance;
    public int maxPairedEndDistance;
    public double averagePairedEndDistance;
}
