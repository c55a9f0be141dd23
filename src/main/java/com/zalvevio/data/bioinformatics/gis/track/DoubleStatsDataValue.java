/*
 * Adds double minimum and maximum arrays and an overall min and max to the shared statistics
 * fields.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class DoubleStatsDataValue extends AbstractStatsDataValue {

    private static final long serialVersionUID = 1L;
    public double[] minimums;
    public double[] maximums;
    public double min;
    public double max;
}
