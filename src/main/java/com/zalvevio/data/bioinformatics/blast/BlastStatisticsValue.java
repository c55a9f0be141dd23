/*
 * Holds search statistics, where the database length is kept both as int dbLen and as long
 * dbLenLong, and the long can exceed the int range.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.AbstractValue;

/**
 * The stored form of a BlastStatistics.
 */
public class BlastStatisticsValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public int dbNum;
    public int dbLen;
    public long dbLenLong;
    public int hspLen;
    public double effSpace;
    public double kappa;
    public double lambda;
    public double entropy;
}
