/*
 * Data series that also carries xLabels and yLabels string arrays.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class AssociativeDataSeriesValue extends DataSeriesValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] xLabels;
    public String[] yLabels;
}
