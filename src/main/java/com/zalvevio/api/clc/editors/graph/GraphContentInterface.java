package com.zalvevio.api.clc.editors.graph;

/**
 * The drawing of one data series inside a plot: it is placed against the plot's axes and
 * drawn again when the plot or its settings change.
 */
public interface GraphContentInterface {

    /** Rebuilds the drawing from the data series and its settings. */
    void redraw();

    /** Sets the axes the data are drawn against: the horizontal, then the vertical one. */
    void setAxes(AxisNode horizontalAxis, AxisNode verticalAxis);

    /** Sets where the origin lies, as fractions of the plot's width and height. */
    void setOrigin(double originX, double originY);
}
