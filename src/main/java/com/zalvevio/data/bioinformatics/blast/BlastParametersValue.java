/*
 * Holds search settings: a matrix name, expect and include doubles, match, mismatch and gap
 * scores, and three text options.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.AbstractValue;

/**
 * The stored form of a BlastParameters.
 */
public class BlastParametersValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public String matrix;
    public double expect;
    public double include;
    public int scMatch;
    public int scMismatch;
    public int gapOpen;
    public int gapExtend;
    public String filter;
    public String pattern;
    public String entrezQuery;
}
