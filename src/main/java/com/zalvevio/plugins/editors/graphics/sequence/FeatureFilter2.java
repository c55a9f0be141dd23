package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

class FeatureFilter2 implements Filter<Feature>
{
    final FeatureShowModelIF model;
    final FeatureStrandMode showMode;
    final SequenceFeatureLister lister;

    FeatureFilter2(SequenceFeatureLister lister, FeatureShowModelIF model, FeatureStrandMode showMode)
    {
        this.lister = lister;
        this.model = model;
        this.showMode = showMode;
    }
    public boolean doesInclude(Feature feature)
    {
        return lister.isIncluded(feature, model, showMode);
    }
}
