/*
 * Serializable holder of one array of Feature objects, kept in a public field under a fixed
 * serialVersionUID of 1.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.Serializable;

public class LazyFeatureBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Feature[] features;
}
