/*
 * Declares what every plot offers: a title, series addressed by index with their names and axis
 * titles, overall X and Y bounds that can be read and set, and listener registration for change
 * notices.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A plot: a titled set of data series with the bounds that all of them span.
 */
public interface Plot extends ClcObject {

    String getTitle();

    void setTitle(String newTitle);

    /**
     * The same int index passed here and to setXTitle and setYTitle selects the series that
     * getSeries returns.
     */
    void setDataSeriesName(int index, String newName);

    void setXTitle(int dataSeries, String newTitle);

    void setYTitle(int dataSeries, String newTitle);

    int getSeriesCount();

    DataSeries getSeries(int number);

    double getGlobalMaxX();

    double getGlobalMinX();

    double getGlobalMaxY();

    double getGlobalMinY();

    /**
     * Each bound has its own setter; nothing in this interface requires min to stay below max.
     */
    void setGlobalMaxX(double maxX);

    void setGlobalMinX(double minX);

    void setGlobalMaxY(double maxY);

    void setGlobalMinY(double minY);

    void addPlotListener(PlotListener listener);

    void removePlotListener(PlotListener listener);
}
