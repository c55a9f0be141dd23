package com.zalvevio.data.bioinformatics.sequences.track.feature;

import java.io.Serializable;

public class FeatureTrackDescriptorImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
