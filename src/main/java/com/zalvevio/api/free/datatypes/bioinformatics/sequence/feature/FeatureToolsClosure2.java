package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

class FeatureToolsClosure2 implements Mapper<Feature, Region> {
    public Region getMappingOf(Feature object) {
        return object.getRegion();
    }
}
