/*
 * Mutable holder of one double whose equality follows Double.compare instead of ==.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleDouble implements Comparable<SingleDouble> {
    public double d;

    public SingleDouble(double d) { this.d = d; }

    public int compareTo(SingleDouble sd) { return Double.compare(d, sd.d); }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SingleDouble)) return false;
        // Going through compareTo makes NaN equal to NaN and keeps 0.0 unequal to -0.0, matching
        // the Double hashCode.
        return compareTo((SingleDouble)obj) == 0;
    }

    @Override
    public int hashCode() {
        return (new Double(d)).hashCode();
    }

    @Override
    public String toString() {
        return Double.toString(d);
    }
}
