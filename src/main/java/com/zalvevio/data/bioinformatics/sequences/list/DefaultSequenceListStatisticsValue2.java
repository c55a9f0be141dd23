/*
 * Serializable set of four String-keyed maps: sets of feature type strings, maximum and minimum
 * sequence lengths as Integer, and sets of annotation keys of any class.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class DefaultSequenceListStatisticsValue2 implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, Set<String>> blockFeatureTypes;
    /**
     * Map.get returns null for an absent key, so unboxing a looked-up Integer from this map or the
     * next one needs a null check.
     */
    public Map<String, Integer> blockMaxSequenceLengths;
    public Map<String, Integer> blockMinSequenceLengths;
    public Map<String, Set<Object>> blockAnnotationKeys;
}
