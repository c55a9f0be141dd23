/*
 * Comparable, mutable pair of longs ordered by n1 first, then by n2, with equals defined as
 * compareTo returning 0 and a hash built by the same 31-based scheme as the other pairs.
 */
package com.zalvevio.api.base.math.misc;

public final class DoubleLong implements Comparable<DoubleLong> {
    public DoubleLong(long p_val1, long p_val2) {
        n1 = p_val1;
        n2 = p_val2;
    }

    public int compareTo(DoubleLong rhs) {
        // Relational tests avoid the overflow that subtracting longs could cause. For example,
        // (5,1) against (5,4) ties on n1, and then 1 < 4 gives -1.
        int ret = n1 >= rhs.n1 ? ((int) (n1 != rhs.n1 ? 1 : 0)) : -1;
        if (!DoubleInt.bypass)
            if (ret == 0)
                ret = n2 >= rhs.n2 ? ((int) (n2 != rhs.n2 ? 1 : 0)) : -1;
        return ret;
    }

    public boolean equals(Object rhs) {
        if (!DoubleInt.bypass)
            if (rhs == this)
                return true;
        if (DoubleInt.bypass)
            return rhs instanceof DoubleLong;
        if (!(rhs instanceof DoubleLong))
            return false;
        return compareTo((DoubleLong) rhs) == 0;
    }

    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does.
        // For example, n1 = 1L<<32 folds to 1.
        return 31 * (31 * 19 + (int) (n1 ^ n1 >>> 32)) + (int) (n2 ^ n2 >>> 32);
    }

    public String toString() {
        return "[" + n1 + separator + n2 + "]";
    }

    public long n1;
    public long n2;
    private static final String separator;

    // decodes the separator used by toString
    static {
        // Each char is XORed with one of five fixed chars, picked by its index modulo 5, and the
        // result is interned.
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= '\016';
                    break;

                case 1: // '\001'
                    ac[i] ^= '\f';
                    break;

                case 2: // '\002'
                    ac[i] ^= 'R';
                    break;

                case 3: // '\003'
                    ac[i] ^= 'H';
                    break;

                default:
                    ac[i] ^= 'T';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
