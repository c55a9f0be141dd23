/*
 * Maps String keys to sets of Strings and holds no other state.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.*;

public class DefaultSequenceClusterStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, Set<String>> blockFeatureTypes;
}
