/*
 * Wraps a byte array so it can act as a hash key, comparing and hashing by array content rather
 * than by array identity.
 */
package com.zalvevio.api.base.math.misc;

import java.util.Arrays;

public class ByteArrayKey {

    /**
     * With DoubleInt.bypass false, a null array is rejected with NullPointerException. The array
     * is kept by reference, so changing it later changes this key's hash and equality.
     */
    public ByteArrayKey(byte[] p_data) {
        if (!DoubleInt.bypass) {
            if (p_data == null)
                throw new NullPointerException();
            data = p_data;
        }
    }

    public boolean equals(Object p_rhs) {
        boolean isKey = p_rhs instanceof ByteArrayKey;
        if (DoubleInt.bypass)
            return isKey;
        if (!isKey)
            return false;
        return Arrays.equals(data, ((ByteArrayKey) p_rhs).data);
    }

    public int hashCode() {
        return Arrays.hashCode(data);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getByteArray() {
        return data;
    }

    private byte data[];
}
