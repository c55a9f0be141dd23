/*
 * Plot value that stores data point names and an array of explained variance values.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class PrincipalComponentValue extends AbstractPlotValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] dataPointNames;
    public double[] explainedVariance;
}
