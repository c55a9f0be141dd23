/*
 * Shared plot fields added to the common object value: a title and a raw list of data series.
 */
package com.zalvevio.data.bioinformatics.graph;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class AbstractPlotValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String title;
    public java.util.List dataSeries;
}
