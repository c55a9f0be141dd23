/*
 * Adds int minimum and maximum arrays and an overall min and max to the shared statistics fields.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class IntStatsDataValue extends AbstractStatsDataValue {

    private static final long serialVersionUID = 1L;
    public int[] minimums;
    public int[] maximums;
    public int min;
    public int max;
}
