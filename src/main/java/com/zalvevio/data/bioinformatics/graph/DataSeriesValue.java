/*
 * One series with a name, axis titles, x and y data arrays, and stored minY and maxY values that
 * nothing here recomputes from yData.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class DataSeriesValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String xTitle;
    public String yTitle;
    public double[] xData;
    public double[] yData;
    public double minY;
    public double maxY;
}
