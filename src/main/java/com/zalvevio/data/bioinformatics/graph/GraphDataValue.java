/*
 * Plot value that carries its own histogram and drawDiscrete flags as a distinct class.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

public class GraphDataValue extends AbstractPlotValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean histogram;
    public boolean drawDiscrete;
}
