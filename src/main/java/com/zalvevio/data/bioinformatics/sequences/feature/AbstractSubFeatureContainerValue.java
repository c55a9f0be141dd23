package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/** The stored range and child parts of a feature container part. */
public class AbstractSubFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start;
    public int end;
    /**
     * Typed Object, so each child may be any serializable object or null.
     */
    public Object left;
    public Object right;
}
