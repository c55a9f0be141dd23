package com.zalvevio.api.clc.datatypes.graph;

import java.io.Serializable;

/**
 * A closed interval [min, max] shown along an axis.
 */
public class AxisRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double min;
    private final double max;

    public AxisRange(double min, double max) {
        // Arguments may come in either order: (5, 2) is stored as [2, 5].
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    /**
     * A range that has a width: an empty range around a value is widened by one on each side.
     */
    public static AxisRange createNonEmptyRange(double min, double max) {
        // A zero-width range would have length zero; e.g. (3, 3) becomes [2, 4].
        if (min == max) {
            return new AxisRange(min - 1, max + 1);
        }
        return new AxisRange(min, max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getLength() {
        return max - min;
    }

    public boolean contains(double value) {
        // Both ends are included.
        return min <= value && value <= max;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AxisRange)) {
            return false;
        }
        AxisRange r = (AxisRange) o;
        return r.min == min && r.max == max;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(min) * 31 + Double.doubleToLongBits(max);
        // Folds the 64-bit combination into 32 bits.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
