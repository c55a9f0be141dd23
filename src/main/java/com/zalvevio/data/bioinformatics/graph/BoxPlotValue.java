/*
 * Holds box statistics as Double lists of minimums, maximums, medians and means and a list of
 * percentile arrays, plus an untyped grouping, long sample names and a hasGrouping flag.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class BoxPlotValue extends AbstractPlotValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List<Double> minimums;
    public java.util.List<Double> maximums;
    public java.util.List<Double> medians;
    public java.util.List<Double> means;
    public java.util.List<double[]> listOfPercentiles;
    public Object grouping;
    public String[] longSampleNames;
    public boolean hasGrouping;
}
