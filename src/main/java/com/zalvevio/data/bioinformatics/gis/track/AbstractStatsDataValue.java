/*
 * Shared statistics fields: a count n, a granularity, an averages array and an overall avg.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractStatsDataValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public int n;
    public int granularity;
    public double[] averages;
    public double avg;
}
