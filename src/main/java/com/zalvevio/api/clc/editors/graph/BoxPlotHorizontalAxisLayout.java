package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.BoxPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;

/**
 * Tick layout of the horizontal axis of a box plot: one tick per sample column at the x values
 * min..max of the plot, with half a column of room at each end; labels are the sample names.
 */
public class BoxPlotHorizontalAxisLayout {

    private final Plot plot;
    private double min;
    private double max;
    private int count;

    public BoxPlotHorizontalAxisLayout(Plot plot) {
        this.plot = plot;
        calc();
    }

    /**
     * A NaN, infinite or reversed x range falls back to a single column 0. For example, x values
     * 0..3 give 4 ticks with min = -0.5 and max = 3.5.
     */
    public void calc() {
        double first = Math.floor(plot.getGlobalMinX());
        double last = Math.ceil(plot.getGlobalMaxX());
        if (Double.isNaN(first) || Double.isInfinite(first) || Double.isNaN(last) || Double.isInfinite(last) || last < first) {
            first = 0;
            last = 0;
        }
        count = (int) (last - first) + 1;
        min = first - 0.5;
        max = last + 0.5;
    }

    public int getTickCount() {
        return count;
    }

    /**
     * This equals (index + 0.5) / (max - min). With four columns, tick 0 sits at 0.5 / 4 = 0.125.
     */
    public double getPosition(int index) {
        return (min + 0.5 + index - min) / (max - min);
    }

    public String getString(int index) {
        // The column is the first x value plus the index. It is labeled with its sample name when
        // one exists at that position, and with the number otherwise.
        int column = (int) (min + 0.5) + index;
        String[] names = plot instanceof BoxPlot ? ((BoxPlot) plot).getLongSampleNames() : null;
        if (names != null && column >= 0 && column < names.length) {
            return names[column];
        }
        return String.valueOf(column);
    }

    public double getUnitStepSize() {
        return 1 / (max - min);
    }

    public double getZeroTickPosition() {
        return -min / (max - min);
    }
}
