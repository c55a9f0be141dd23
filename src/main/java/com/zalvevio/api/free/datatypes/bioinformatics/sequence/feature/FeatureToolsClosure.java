package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.Mapper;

class FeatureToolsClosure implements Mapper<Feature, String> {
    public String getMappingOf(Feature object) {
        return object.getName();
    }
}
