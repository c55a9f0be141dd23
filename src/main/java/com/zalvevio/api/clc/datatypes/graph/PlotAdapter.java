package com.zalvevio.api.clc.datatypes.graph;

/**
 * A plot listener that does nothing; subclasses override what they need.
 */
public class PlotAdapter implements PlotListener {

    /**
     * Each empty body ignores its event; override only those a listener reacts to.
     */
    public void plotChanged(Plot plot) {
    }

    public void xTitleChanged(Plot plot, DataSeries series) {
    }

    public void yTitleChanged(Plot plot, DataSeries series) {
    }

    public void legendChanged(int dataSeries, String newName) {
    }
}
