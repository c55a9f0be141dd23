/*
 * A plot type with no state of its own: it adds only a class key and persists only the shared plot
 * fields through the AbstractPlot helpers.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;

import java.io.ObjectStreamException;

/**
 * A graph of one or more data series drawn as lines.
 */
public class LineGraph extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 1L;

    public LineGraph(String title) {
        super(title);
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public LineGraph() {
    }

    @Override
    public String getClassKey() {
        return "line_graph";
    }

    /**
     * The value object carries nothing beyond what writeReplaceAbstractPlot fills in.
     */
    public Object writeReplace() throws ObjectStreamException {
        LineGraphValue value = new LineGraphValue();
        writeReplaceAbstractPlot(value);
        return value;
    }

    /**
     * A state that is not a LineGraphValue throws ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        restoreStateAbstractPlot((LineGraphValue) state);
    }
}
