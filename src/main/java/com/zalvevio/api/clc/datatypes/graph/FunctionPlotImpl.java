/*
 * Adds two drawing flags to the shared plot state: histogram mode and discrete-point mode. The
 * discrete flag is fixed at construction, while histogram can be switched later and announces the
 * change. For persistence, the base plot fields go through the AbstractPlot helpers and the two
 * flags are stored alongside them. Restoring accepts either the current value class or the older
 * graph data value.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.AbstractPlotValue;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;

import java.io.ObjectStreamException;

/**
 * A plot of functions given as data series, drawn as curves, as discrete points or as a histogram.
 */
public class FunctionPlotImpl extends AbstractPlot implements FunctionPlot, Replaceable {

    private static final long serialVersionUID = 1L;

    private boolean histogram;
    private boolean drawDiscrete;

    /**
     * drawDiscrete has no setter, so its value here stays until a restore overwrites it.
     */
    public FunctionPlotImpl(String title, boolean drawDiscrete) {
        super(title);
        this.drawDiscrete = drawDiscrete;
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public FunctionPlotImpl() {
    }

    @Override
    public String getClassKey() {
        return "function_plot";
    }

    /**
     * firePlotChanged runs after the field is set, so listeners see the new mode.
     */
    public void setHistogram(boolean bool) {
        histogram = bool;
        firePlotChanged();
    }

    public boolean isHistogram() {
        return histogram;
    }

    public boolean isDrawDiscrete() {
        return drawDiscrete;
    }

    /**
     * The base plot fields are written first by the helper, then the two flags of this class.
     */
    public Object writeReplace() throws ObjectStreamException {
        FunctionPlotValue value = new FunctionPlotValue();
        writeReplaceAbstractPlot(value);
        value.histogram = histogram;
        value.drawDiscrete = drawDiscrete;
        return value;
    }

    /**
     * Reads the current value and the older graph data value alike.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        // The state is cast to AbstractPlotValue before the type checks, so both accepted classes
        // must be of that type. Any other AbstractPlotValue restores only the base fields and
        // leaves both flags as they were.
        restoreStateAbstractPlot((AbstractPlotValue) state);
        if (state instanceof FunctionPlotValue) {
            histogram = ((FunctionPlotValue) state).histogram;
            drawDiscrete = ((FunctionPlotValue) state).drawDiscrete;
        } else if (state instanceof GraphDataValue) {
            histogram = ((GraphDataValue) state).histogram;
            drawDiscrete = ((GraphDataValue) state).drawDiscrete;
        }
    }
}
