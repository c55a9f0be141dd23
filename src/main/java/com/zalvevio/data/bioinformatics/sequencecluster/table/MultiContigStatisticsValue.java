/*
 * Maps String keys to Long match and paired-end counts, Integer consensus counts and int arrays of
 * main sequence lengths; for an absent key, Map.get gives null.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;
import java.util.*;

public class MultiContigStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, Long> blockMatchCounts;
    public Map<String, Long> blockPairedEndCounts;
    public Map<String, Integer> blockConsensusCounts;
    public Map<String, int[]> blockMainSequenceLengths;
}
