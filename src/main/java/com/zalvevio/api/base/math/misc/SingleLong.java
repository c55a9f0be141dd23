/*
 * Mutable holder of one long, ordered, compared and hashed by value.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleLong implements Comparable<SingleLong> {
    public long n;

    public SingleLong(long n) { this.n = n; }

    public int compareTo(SingleLong sl) { return n < sl.n ? -1 : ((n == sl.n) ? 0 : 1); }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SingleLong)) return false;
        return n == ((SingleLong)obj).n;
    }

    @Override
    public int hashCode() {
        // The upper 32 bits are folded into the lower by XOR, so 1L << 32 hashes to 1.
        return (int) (n ^ (n >>> 32));
    }

    @Override
    public String toString() {
        return Long.toString(n);
    }
}
