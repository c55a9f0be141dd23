package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/** A feature stored inside a feature block. */
public class LeanFeatureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Holds a full FeatureValue, so that class's fields shape this stream too.
     */
    public FeatureValue value;
}
