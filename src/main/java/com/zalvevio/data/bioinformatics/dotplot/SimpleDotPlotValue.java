/*
 * Holds an int[][] score matrix with its minimum and maximum limits and the names of both axes.
 */
package com.zalvevio.data.bioinformatics.dotplot;

import com.zalvevio.data.framework.CLCObjectImplValue;

public class SimpleDotPlotValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public int[][] scores;
    public int minimumLimit;
    public int maximumLimit;
    public String horizontalName;
    public String verticalName;
}
