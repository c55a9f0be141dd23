package com.zalvevio.data.bioinformatics.sequences.interval;

import java.io.Serializable;

/** An interval given by plain coordinates. */
public class LeanSimpleIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Same fields as LeanBetweenIntervalValue; only the class name differs in streams.
     */
    public int first;
    public int last;
    public int strand;
}
