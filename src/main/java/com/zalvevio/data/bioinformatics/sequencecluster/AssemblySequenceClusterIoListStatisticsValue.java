/*
 * Keeps two maps from String keys to Long counts; because the values are boxed, Map.get on a
 * missing key gives null, not 0.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.*;

public class AssemblySequenceClusterIoListStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, Long> blockMatchCounts;
    public Map<String, Long> blockPairedEndCounts;
}
