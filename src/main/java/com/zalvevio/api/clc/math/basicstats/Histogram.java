package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.clc.datatypes.graph.AbstractPlot;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.HistogramValue;

import java.io.ObjectStreamException;

/**
 * A histogram plot: each data series holds the bar counts at the bar positions.
 */
public class Histogram extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 1L;

    public Histogram(String title) {
        super(title);
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public Histogram() {
    }

    @Override
    public String getClassKey() {
        return "histogram";
    }

    /**
     * Serialization writes a HistogramValue holding the plot state instead of this object.
     */
    public Object writeReplace() throws ObjectStreamException {
        HistogramValue value = new HistogramValue();
        writeReplaceAbstractPlot(value);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Takes back the state written by writeReplace; any other type fails the cast.
        restoreStateAbstractPlot((HistogramValue) state);
    }
}
