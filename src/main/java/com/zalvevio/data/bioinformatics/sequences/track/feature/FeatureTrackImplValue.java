package com.zalvevio.data.bioinformatics.sequences.track.feature;

import java.io.Serializable;

public class FeatureTrackImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
