/*
 * Comparable, mutable pair of doubles ordered by d1 first, then by d2, using Double.compare.
 * equals is defined through compareTo, so it follows Double.compare rather than ==: NaN equals
 * NaN, and -0.0 differs from 0.0.
 */
package com.zalvevio.api.base.math.misc;

public final class DoubleDouble implements Comparable<DoubleDouble> {
    public DoubleDouble(double d1, double d2) {
        this.d1 = d1;
        this.d2 = d2;
    }

    public int compareTo(DoubleDouble dd) {
        // Double.compare puts -0.0 below 0.0 and NaN above every other value. For example,
        // (-0.0,1) against (0.0,1) gives -1.
        int comp = Double.compare(d1, dd.d1);
        if (!DoubleInt.bypass) {
            if (comp != 0)
                return comp;
            return Double.compare(d2, dd.d2);
        }
        return comp;
    }

    public boolean equals(Object o) {
        if (!DoubleInt.bypass)
            if (o == this)
                return true;
        if (DoubleInt.bypass)
            return o instanceof DoubleDouble;
        if (!(o instanceof DoubleDouble))
            return false;
        return compareTo((DoubleDouble) o) == 0;
    }

    public int hashCode() {
        // Double.hashCode folds the bit pattern, which agrees with Double.compare equality, so
        // pairs that are equal under compareTo hash alike.
        return 31 * (31 * 19 + (new Double(d1)).hashCode()) + (new Double(d2)).hashCode();
    }

    public String toString() {
        return "[" + d1 + separator + d2 + "]";
    }

    public double d1;
    public double d2;
    private static final String separator;

    // decodes the separator used by toString
    static {
        // Each char is XORed with one of five fixed chars, picked by its index modulo 5, and the
        // result is interned.
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= 'B';
                    break;

                case 1: // '\001'
                    ac[i] ^= 'y';
                    break;

                case 2: // '\002'
                    ac[i] ^= 'W';
                    break;

                case 3: // '\003'
                    ac[i] ^= 'W';
                    break;

                default:
                    ac[i] ^= 'G';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
