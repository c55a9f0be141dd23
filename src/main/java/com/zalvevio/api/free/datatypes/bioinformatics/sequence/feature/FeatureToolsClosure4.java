package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Comparator;

class FeatureToolsClosure4 implements Comparator<Feature> {
    public int compare(Feature f1, Feature f2) {
        return FeatureTools.compareFeatures(f1, f2);
    }
}
