/*
 * Comparable, serializable pair of ints ordered by n1 first, then by n2, with equals defined as
 * compareTo returning 0. The class also holds the static bypass flag that the other classes in
 * this package read to choose between paths in their equals, compareTo and null checks.
 */
package com.zalvevio.api.base.math.misc;

import java.io.Serializable;

public final class DoubleInt implements Comparable<DoubleInt>, Serializable {
    public DoubleInt(int p_val1, int p_val2) {
        n1 = p_val1;
        n2 = p_val2;
    }

    /**
     * Copies both ints from another pair, which must not be null.
     */
    public DoubleInt(DoubleInt p_another) {
        n1 = p_another.n1;
        n2 = p_another.n2;
    }

    public int compareTo(DoubleInt rhs) {
        // Uses relational tests instead of subtraction, so extreme values cannot overflow:
        // Integer.MIN_VALUE against 1 gives -1. For example, (3,7) against (3,2) ties on n1, and
        // then 7 > 2 gives 1.
        int ret = bypass || n1 >= rhs.n1 ? n1 != rhs.n1 ? 1 : 0 : -1;
        if (!bypass)
            if (ret == 0)
                ret = n2 >= rhs.n2 ? n2 != rhs.n2 ? 1 : 0 : -1;
        return ret;
    }

    public boolean equals(Object rhs) {
        if (!bypass)
            if (rhs == this)
                return true;
        if (bypass)
            return rhs instanceof DoubleInt;
        if (!(rhs instanceof DoubleInt))
            return false;
        return compareTo((DoubleInt) rhs) == 0;
    }

    public int hashCode() {
        // Overflow wraps silently, which is harmless for hashing. For example, (1,2) hashes to
        // 31*(589+1)+2 = 18292.
        return 31 * (31 * 19 + n1) + n2;
    }

    public String toString() {
        return "[" + n1 + separator + n2 + "]";
    }

    public int n1;
    public int n2;
    /**
     * Shared switch that this class and the other classes in the package check before their normal
     * comparison and null-handling steps.
     */
    public static boolean bypass = false;
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable while the field layout
     * stays the same.
     */
    private static final long serialVersionUID = -1739906678585411212L;
    private static final String separator;

    // decodes the separator used by toString
    static {
        // Each char is XORed with one of five fixed chars, picked by its index modulo 5, and the
        // result is interned.
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= 'G';
                    break;

                case 1: // '\001'
                    ac[i] ^= '0';
                    break;

                case 2: // '\002'
                    ac[i] ^= 'a';
                    break;

                case 3: // '\003'
                    ac[i] ^= '\032';
                    break;

                default:
                    ac[i] ^= 'K';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
