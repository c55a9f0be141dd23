/*
 * Pair of references of two possibly different types, built only through the withNull and with
 * factories. Equality and hashing treat nulls as values: two null fields match each other, and a
 * null field adds 0 to the hash. The fields are public, so a pair made by withNull can be filled
 * in later.
 */
package com.zalvevio.api.base.math.misc;

public final class DoubleReference<T1, T2> {
    public static <T1, T2> DoubleReference<T1, T2> withNull() {
        return new DoubleReference<T1, T2>(null, null);
    }

    public static <T1, T2> DoubleReference<T1, T2> with(T1 t1, T2 t2) {
        return new DoubleReference<T1, T2>(t1, t2);
    }

    /**
     * Private, so callers must go through the static factories.
     */
    private DoubleReference(T1 r1, T2 r2) {
        this.r1 = r1;
        this.r2 = r2;
    }

    public boolean equals(Object o) {
        // With DoubleInt.bypass false, the same object is equal, and null or any
        // non-DoubleReference is not.
        if (!DoubleInt.bypass) {
            if (o == this)
                return true;
            if (!(o instanceof DoubleReference))
                return false;
        }
        DoubleReference dr = (DoubleReference) o;
        if (!DoubleInt.bypass) {
            // Compares field by field with null awareness: null matches only null, and otherwise
            // the field's own equals decides. Once r1 matches, a non-null r2 returns its equals
            // result directly.
            if (r1 == null) {
                if (dr.r1 != null)
                    return false;
            } else if (!r1.equals(dr.r1))
                return false;
            if (r2 == null) {
                if (dr.r2 != null)
                    return false;
            } else
                return r2.equals(dr.r2);
            return true;
        }
        return r1.equals(dr.r2);
    }

    public int hashCode() {
        // With DoubleInt.bypass false, a null field adds 0, so withNull() hashes to 31*(31*19) =
        // 18259.
        return 31 * (31 * 19 + (!DoubleInt.bypass && r1 == null ? 0 : r1.hashCode()))
                + (!DoubleInt.bypass && r2 == null ? 0 : r2.hashCode());
    }

    public String toString() {
        return "[" + r1 + separator + r2 + "]";
    }

    public T1 r1;
    public T2 r2;
    private static final String separator;

    // decodes the separator used by toString
    static {
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
            switch (i % 5) {
                case 0: // '\0'
                    ac[i] ^= 't';
                    break;

                case 1: // '\001'
                    ac[i] ^= 'l';
                    break;

                case 2: // '\002'
                    ac[i] ^= 'N';
                    break;

                case 3: // '\003'
                    ac[i] ^= '\006';
                    break;

                default:
                    ac[i] ^= '0';
                    break;
            }

        separator = (new String(ac)).intern();
    }
}
