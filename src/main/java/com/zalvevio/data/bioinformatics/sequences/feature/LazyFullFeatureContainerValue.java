/*
 * Serializable pair of an int node size and a String-keyed map whose values may be of any class.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.Map;

public class LazyFullFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int nodeSize;
    public Map<String, Object> containers;
}
