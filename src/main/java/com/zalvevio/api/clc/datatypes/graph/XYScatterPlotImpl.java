/*
 * A plot type with no state of its own: it adds only a class key and persists only the shared plot
 * fields through the AbstractPlot helpers.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.XYScatterPlotValue;

import java.io.ObjectStreamException;

/**
 * A scatter plot of data series: one dot per (x, y) pair.
 */
public class XYScatterPlotImpl extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 1L;

    public XYScatterPlotImpl(String title) {
        super(title);
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public XYScatterPlotImpl() {
    }

    @Override
    public String getClassKey() {
        return "xy_scatter_plot";
    }

    /**
     * The value object carries nothing beyond what writeReplaceAbstractPlot fills in.
     */
    public Object writeReplace() throws ObjectStreamException {
        XYScatterPlotValue value = new XYScatterPlotValue();
        writeReplaceAbstractPlot(value);
        return value;
    }

    /**
     * A state that is not an XYScatterPlotValue throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        restoreStateAbstractPlot((XYScatterPlotValue) state);
    }
}
