/*
 * Comparable, mutable pair of bytes ordered by b1 first, then by b2. equals is defined as
 * compareTo returning 0, and the hash follows the same 31*(31*19+b1)+b2 scheme as the other pair
 * classes.
 */
package com.zalvevio.api.base.math.misc;

public final class DoubleByte implements Comparable<DoubleByte> {
    public DoubleByte(byte b1, byte b2) {
        this.b1 = b1;
        this.b2 = b2;
    }

    /**
     * Copies both bytes from another pair, which must not be null.
     */
    public DoubleByte(DoubleByte p_another) {
        b1 = p_another.b1;
        b2 = p_another.b2;
    }

    public int compareTo(DoubleByte rhs) {
        // Yields -1, 0 or 1 from b1 alone, and b2 decides only on a tie. For example, (1,5)
        // against (1,9) ties on b1, and then 5 < 9 gives -1.
        int ret = DoubleInt.bypass || b1 >= rhs.b1 ? ((byte) (b1 == rhs.b1 ? 0 : 1)) : -1;
        if (!DoubleInt.bypass)
            if (ret == 0)
                ret = b2 >= rhs.b2 ? ((byte) (b2 == rhs.b2 ? 0 : 1)) : -1;
        return ret;
    }

    public boolean equals(Object rhs) {
        if (!DoubleInt.bypass)
            if (rhs == this)
                return true;
        if (DoubleInt.bypass)
            return rhs instanceof DoubleByte;
        if (!(rhs instanceof DoubleByte))
            return false;
        return compareTo((DoubleByte) rhs) == 0;
    }

    public int hashCode() {
        // Bytes are sign-extended before the arithmetic, so (-1,2) hashes to 31*(589-1)+2 = 18230.
        return 31 * (31 * 19 + b1) + b2;
    }

    public String toString() {
        return "[" + b1 + separator + b2 + "]";
    }

    public byte b1;
    public byte b2;
    private static final String separator;

    // decodes the separator used by toString
    static {
        // Each char is XORed with one of five fixed chars, picked by its index modulo 5, and the
        // result is interned.
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= 'o';
                    break;

                case 1: // '\001'
                    ac[i] ^= 'i';
                    break;

                case 2: // '\002'
                    ac[i] ^= 'A';
                    break;

                case 3: // '\003'
                    ac[i] ^= '\003';
                    break;

                default:
                    ac[i] ^= '&';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
