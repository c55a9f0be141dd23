/*
 * Maps String keys to an Integer count, a set of Strings and a set of Objects; for a missing key,
 * Map.get on any of the three maps gives null.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.*;

public class DefaultSequenceClusterStatisticsValue2 implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, Integer> blockPairedEndCount;
    public Map<String, Set<String>> blockFeatureTypes;
    public Map<String, Set<Object>> blockAnnotationKeys;
}
