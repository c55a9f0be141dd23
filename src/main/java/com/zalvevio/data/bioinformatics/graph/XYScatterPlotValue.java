/*
 * Plot value that adds no fields, so only its class name sets it apart.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class XYScatterPlotValue extends AbstractPlotValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
