/*
 * Holds an id String, an int index, an int maxLength and a typed List of Feature; maxLength is
 * stored, not derived from the list.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.Serializable;
import java.util.List;

public class FeaturesBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public int index;
    public int maxLength;
    public List<Feature> features;
}
