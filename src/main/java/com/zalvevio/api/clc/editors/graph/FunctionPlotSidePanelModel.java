package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * The settings of a function plot. A histogram's vertical range starts at zero, so its columns
 * stand on the horizontal axis.
 */
public class FunctionPlotSidePanelModel extends DefaultPlotSidePanelModel {

    public FunctionPlotSidePanelModel(Plotable doc, Plot plot) {
        super(doc, plot);
    }

    public boolean isHistogram() {
        // This is false for a null plot or another plot type, so only a histogram FunctionPlot
        // gets the histogram defaults.
        return plot instanceof FunctionPlot && ((FunctionPlot) plot).isHistogram();
    }

    /** A histogram's columns are placed by index, so its horizontal range is that of the indices. */
    protected AxisRange getDefaultHorRange() {
        // This runs from the superclass constructor, so it may use only plot, which is already set
        // by then.
        if (!isHistogram()) {
            return super.getDefaultHorRange();
        }
        // Starting at 1 keeps the range at least 0..0 when there are no series. For example,
        // series lengths 3 and 5 give 0..4.
        int length = 1;
        for (int i = 0; i < plot.getSeriesCount(); i++) {
            length = Math.max(length, plot.getSeries(i).getLength());
        }
        return new AxisRange(0, length - 1);
    }

    protected AxisRange getDefaultVerRange() {
        AxisRange range = super.getDefaultVerRange();
        // Only a positive minimum is lowered, so values below zero stay visible. For example, y
        // values 3..9 give the range 0..9.
        if (isHistogram() && range.getMin() > 0) {
            return AxisRange.createNonEmptyRange(0, range.getMax());
        }
        return range;
    }
}
