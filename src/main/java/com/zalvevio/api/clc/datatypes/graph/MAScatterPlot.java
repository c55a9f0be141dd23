package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.MAScatterPlotValue;

import java.io.ObjectStreamException;

/**
 * An MA plot: for each data point (e.g. a gene measured in two samples) the mean log expression A
 * on the x axis against the log ratio M on the y axis. The names say which point is which.
 */
public class MAScatterPlot extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference, not copied. The getter returns the same array, so edits through it change
     * the saved plot.
     */
    private String[] dataPointNames;

    public MAScatterPlot(String title, DataSeries series, String[] dataPointNames) {
        super(title);
        // The one series given becomes the plot's data.
        addData(series);
        this.dataPointNames = dataPointNames;
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public MAScatterPlot() {
    }

    @Override
    public String getClassKey() {
        return "ma_scatter_plot";
    }

    public String[] getDataPointNames() {
        return dataPointNames;
    }

    public Object writeReplace() throws ObjectStreamException {
        MAScatterPlotValue value = new MAScatterPlotValue();
        writeReplaceAbstractPlot(value);
        value.dataPointNames = dataPointNames;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        MAScatterPlotValue value = (MAScatterPlotValue) state;
        restoreStateAbstractPlot(value);
        dataPointNames = value.dataPointNames;
    }
}
