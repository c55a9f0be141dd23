/*
 * Mutable holder of one int, ordered, compared and hashed by value.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleInt implements Comparable<SingleInt> {
    public int n;

    public SingleInt(int n) { this.n = n; }

    /**
     * Comparing directly avoids the overflow that n - si.n would hit, for example
     * Integer.MIN_VALUE against 1.
     */
    public int compareTo(SingleInt si) { return n < si.n ? -1 : ((n == si.n) ? 0 : 1); }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SingleInt)) return false;
        return n == ((SingleInt)obj).n;
    }

    @Override
    public int hashCode() {
        return n;
    }

    @Override
    public String toString() {
        return Integer.toString(n);
    }
}
