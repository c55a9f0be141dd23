/*
 * Holds a main sequence length, an int gaps array and an untyped matches object.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class MatchListGlobalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int mainSequenceLength;
    public int[] gaps;
    public Object matches;
}
