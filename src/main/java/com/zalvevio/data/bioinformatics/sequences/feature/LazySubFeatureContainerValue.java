/*
 * Adds four fields to AbstractSubFeatureContainerValue for a feature list: a unique id string, an
 * int object id, an eager flag and an eager list of Feature objects.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.List;

public class LazySubFeatureContainerValue extends AbstractSubFeatureContainerValue {

    private static final long serialVersionUID = 1L;
    public String featureList_uniqueId;
    public int featureList_objId;
    public boolean featureList_isEager;
    public List<Feature> featureList_eager;
}
