package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * The settings of a scatter plot: those of any plot, with the x=y and x=0 lines on offer.
 */
public class ScatterPlotSidePanelModel extends DefaultPlotSidePanelModel {

    /**
     * Holds no state of its own beyond the plot side panel model it extends.
     */
    public ScatterPlotSidePanelModel(Plotable doc, Plot plot) {
        super(doc, plot);
    }
}
