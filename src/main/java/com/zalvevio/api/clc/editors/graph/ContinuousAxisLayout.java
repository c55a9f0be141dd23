/*
 * Computes the ticks of one continuous axis from a value range and the axis length in pixels. The
 * range comes from the given tick range, or else from the plot's global x or y extent, and is then
 * made finite, ordered and non-empty. calc must run before ticks or labels are read, since until
 * then the axis has no ticks. The number format chosen in calc shows as many decimals as the major
 * step needs.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;

import java.text.DecimalFormat;

/**
 * Tick layout of a continuous axis: major ticks at round values (1, 2 or 5 times a power of ten)
 * spaced so their labels fit the axis length, with four minor ticks between two major ones where
 * there is room. Positions run from 0 to 1 over the axis range.
 */
public class ContinuousAxisLayout {

    /**
     * Minimum spacing in pixels between major ticks for each orientation, and between minor ticks.
     */
    private static final double MIN_MAJOR_SPACING_HORIZONTAL = 60;
    private static final double MIN_MAJOR_SPACING_VERTICAL = 30;
    private static final double MIN_MINOR_SPACING = 6;

    private final Plot plot;
    private final boolean isHorizontal;
    private final AxisRange tickRange;

    private double min;
    private double max;
    private double[] values = new double[0];
    private boolean[] major = new boolean[0];
    private DecimalFormat format = new DecimalFormat("0");

    public ContinuousAxisLayout(Plot plot, boolean isHorizontal, AxisRange tickRange) {
        this.plot = plot;
        this.isHorizontal = isHorizontal;
        this.tickRange = tickRange;
        findRange();
    }

    /**
     * Bad input is repaired as follows: NaN or infinite bounds become 0..1, 5..3 is swapped to
     * 3..5, and 4..4 widens to 3.5..4.5. This means max - min is never zero in the divisions
     * below.
     */
    private void findRange() {
        if (tickRange != null) {
            min = tickRange.getMin();
            max = tickRange.getMax();
        } else if (isHorizontal) {
            min = plot.getGlobalMinX();
            max = plot.getGlobalMaxX();
        } else {
            min = plot.getGlobalMinY();
            max = plot.getGlobalMaxY();
        }
        if (Double.isNaN(min) || Double.isInfinite(min) || Double.isNaN(max) || Double.isInfinite(max)) {
            min = 0;
            max = 1;
        }
        if (max < min) {
            double t = min;
            min = max;
            max = t;
        }
        if (max == min) {
            min -= 0.5;
            max += 0.5;
        }
    }

    /** Lays the ticks out for an axis of the given length in pixels. */
    public void calc(double length) {
        // Example for 0..100 on a 300-pixel horizontal axis: maxTicks is 5 and niceStep(20) is 20.
        // The minor spacing is 4 * 300 / 100 = 12 px, which is at least 6, so there are five minor
        // ticks per major. With minorStep 4, the ticks run 0, 4, …, 100 (26 ticks).
        double range = max - min;
        double spacing = isHorizontal ? MIN_MAJOR_SPACING_HORIZONTAL : MIN_MAJOR_SPACING_VERTICAL;
        int maxTicks = Math.max(1, (int) (length / spacing));
        double step = niceStep(range / maxTicks);
        int minorPerMajor = step / 5 * length / range >= MIN_MINOR_SPACING ? 5 : 1;
        double minorStep = step / minorPerMajor;
        // The 1e-9 slack keeps a bound that lies on a tick, but computes as slightly off (for
        // example 24.999… instead of 25), from losing that tick.
        long first = (long) Math.ceil(min / minorStep - 1e-9);
        long last = (long) Math.floor(max / minorStep + 1e-9);
        int count = (int) Math.max(0, last - first + 1);
        values = new double[count];
        major = new boolean[count];
        for (int i = 0; i < count; i++) {
            long k = first + i;
            values[i] = k * minorStep;
            // k counts from value zero, so major ticks fall on multiples of the step rather than
            // on min; Java's % also gives 0 for negative multiples such as -5.
            major[i] = k % minorPerMajor == 0;
        }
        // For a step of 0.2, log10 gives -0.699 and floor gives -1, so one decimal and the pattern
        // "0.0". Steps of 1 or more give no decimals.
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        format = new DecimalFormat(pattern.toString());
    }

    /** The smallest of 1, 2, 5 times a power of ten at least the given step. */
    static double niceStep(double rough) {
        if (!(rough > 0) || Double.isInfinite(rough)) {
            return 1;
        }
        double power = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / power;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * power;
    }

    public int getTickCount() {
        return values.length;
    }

    public double getPosition(int index) {
        return (values[index] - min) / (max - min);
    }

    public boolean isMajor(int index) {
        return major[index];
    }

    public String getString(int index) {
        double value = values[index];
        // Values within 1e-12 of zero print as 0, so rounding noise from k * minorStep does not
        // show as "-0".
        return format.format(Math.abs(value) < 1e-12 ? 0.0 : value);
    }

    /**
     * Lies outside 0..1 when zero is outside the range; for the range -2..8 it is 2 / 10 = 0.2.
     */
    public double getZeroTickPosition() {
        return -min / (max - min);
    }

    public double getUnitStepSize() {
        return 1 / (max - min);
    }
}
