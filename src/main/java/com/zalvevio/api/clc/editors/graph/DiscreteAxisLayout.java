package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;

import java.text.DecimalFormat;

/**
 * Tick layout of a discrete axis: one tick in the middle of each slot for the indices
 * min..max of the range. The label of a slot is the x value of the plot's first series at that
 * index, or the index itself.
 */
public class DiscreteAxisLayout {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.###");

    private final Plot plot;
    private final AxisRange range;
    private int first;
    private int count;

    public DiscreteAxisLayout(Plot plot, AxisRange range) {
        this.plot = plot;
        this.range = range;
        calc();
    }

    public void calc() {
        // Without a range, the plot's global x bounds are used, and the plot must then be
        // non-null.
        double min = range != null ? range.getMin() : plot.getGlobalMinX();
        double max = range != null ? range.getMax() : plot.getGlobalMaxX();
        // The casts truncate toward zero. For example, min 2.7 and max 5.2 give first 2 and count
        // 4. Count is at least 1, so the divisions below never divide by zero.
        first = (int) min;
        count = Math.max(1, (int) max - first + 1);
    }

    public int getTickCount() {
        return count;
    }

    public double getPosition(int index) {
        // This is the slot centre. For example, with count 4, index 0 lies at 0.125 and index 3 at
        // 0.875.
        return (index + 0.5) / count;
    }

    public String getString(int index) {
        int i = first + index;
        if (plot.getSeriesCount() > 0) {
            DataSeries series = plot.getSeries(0);
            // Indices outside the first series, or a plot with no series, fall back to the index
            // itself as the label.
            if (i >= 0 && i < series.getLength()) {
                return FORMAT.format(series.getX(i));
            }
        }
        return String.valueOf(i);
    }

    public double getZeroTickPosition() {
        // This is where index 0 would sit. For example, first 2 and count 4 give -0.375, which is
        // outside the axis.
        return (0.5 - first) / count;
    }

    public double getUnitStepSize() {
        return 1.0 / count;
    }
}
