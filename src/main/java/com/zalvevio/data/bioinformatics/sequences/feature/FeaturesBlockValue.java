package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

public class FeaturesBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
