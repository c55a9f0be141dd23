/*
 * Scatter-plot side panel model for PCA plots. After the inherited plot-dependent reset, it widens
 * both axis ranges by a tenth of their span on each side.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

public class PcaScatterPlotSidePanelModel extends MAScatterPlotSidePanelModel {

    public PcaScatterPlotSidePanelModel(Plotable plotable, Plot plot) {
        super(plotable, plot);
    }

    @Override
    protected void resetPlotDependentSettings() {
        super.resetPlotDependentSettings();
        // The spans are taken before either range is replaced. A zero span leaves the bounds as
        // they were.
        double xdelta = horRange.getMax() - horRange.getMin();
        double ydelta = verRange.getMax() - verRange.getMin();
        // Example: a horizontal range of 0 to 10 has a span of 10 and becomes -1 to 11.
        horRange = AxisRange.createNonEmptyRange(horRange.getMin() - 0.10000000000000001D * xdelta, horRange.getMax() + 0.10000000000000001D * xdelta);
        verRange = AxisRange.createNonEmptyRange(verRange.getMin() - 0.10000000000000001D * ydelta, verRange.getMax() + 0.10000000000000001D * ydelta);
    }
}
