package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 * Scores the windows of two objects against each other for a dot plot.
 */
public interface DotPlotCalculator {

    int getMinimumLimit();

    int getMaximumLimit();

    Object getHorizontalObject();

    Object getVerticalObject();

    String getHorizontalName();

    String getVerticalName();

    int getWidth();

    int getHeight();

    /** The number of window positions along the horizontal object. */
    int getDataWidth();

    /**
     * The number of window positions along the vertical object; SimpleDotPlot treats a negative
     * count as zero.
     */
    int getDataHeight();

    /** The score of the windows starting at x and y. */
    int getScore(int x, int y);

    /** The score at (x,y) from the score at (x-1,y-1). */
    int propagateScore(int score, int x, int y);
}
