/*
 * Mutable pair of booleans with value equality, hashing and a bracketed string form. equals
 * compares both fields, and hashCode combines them as 31*(31*19+h1)+h2, so equal pairs hash alike.
 */
package com.zalvevio.api.base.math.misc;

public class DoubleBoolean {
    public DoubleBoolean(boolean b1, boolean b2) {
        this.b1 = b1;
        this.b2 = b2;
    }

    /**
     * With DoubleInt.bypass false, the same object is equal, and null or any non-DoubleBoolean is
     * not.
     */
    public boolean equals(Object o) {
        if (!DoubleInt.bypass) {
            if (o == this)
                return true;
            if (!(o instanceof DoubleBoolean))
                return false;
        }
        DoubleBoolean db = (DoubleBoolean) o;
        if (DoubleInt.bypass)
            return b1 == db.b1;
        return b1 == db.b1 && b2 == db.b2;
    }

    public int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false, so bothTrue hashes to
        // 31*(589+1231)+1231 = 57651.
        return 31 * (31 * 19 + (new Boolean(b1)).hashCode()) + (new Boolean(b2)).hashCode();
    }

    public String toString() {
        return "[" + b1 + separator + b2 + "]";
    }

    public static DoubleBoolean bothTrue() {
        return new DoubleBoolean(true, true);
    }

    /**
     * The fields are public and mutable, so changing them while the pair sits in a hashed
     * collection changes its hash.
     */
    public boolean b1;
    public boolean b2;
    private static final String separator;

    // decodes the separator used by toString
    static {
        // Each char is XORed with one of five fixed chars, picked by its index modulo 5, and the
        // result is interned.
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= '9';
                    break;

                case 1: // '\001'
                    ac[i] ^= '(';
                    break;

                case 2: // '\002'
                    ac[i] ^= '\034';
                    break;

                case 3: // '\003'
                    ac[i] ^= '"';
                    break;

                default:
                    ac[i] ^= 'z';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
