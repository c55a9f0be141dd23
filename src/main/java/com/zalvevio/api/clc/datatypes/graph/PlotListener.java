package com.zalvevio.api.clc.datatypes.graph;

/**
 * Told when a plot or the titles and names of its series change.
 */
public interface PlotListener {

    void plotChanged(Plot plot);

    void xTitleChanged(Plot plot, DataSeries series);

    void yTitleChanged(Plot plot, DataSeries series);

    /**
     * Gives the series index and its new name, not the plot.
     */
    void legendChanged(int dataSeries, String newName);
}
