package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/** A feature of one simple interval and no qualifiers. */
public class LeanSimpleFeatureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String type;
    public int start;
    public int end;
    /**
     * A plain int, not a Region.Strand as in LeanRegionValue, and stored as a number.
     */
    public int strand;
}
