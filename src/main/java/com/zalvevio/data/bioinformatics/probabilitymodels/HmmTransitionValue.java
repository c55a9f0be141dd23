package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * Records one transition as source and destination state ints, a double probability and an
 * expMaxLocked flag; the ints are not range-checked.
 */
public class HmmTransitionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int srcState;
    public int dstState;
    public double probability;
    public boolean expMaxLocked;
}
