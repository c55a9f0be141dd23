package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

public class LazySubFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object featureList_isEager;
    public Object featureList_eager;
}
