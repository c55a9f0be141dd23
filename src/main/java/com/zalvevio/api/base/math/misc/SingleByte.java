/*
 * Mutable holder of one byte, ordered, compared and hashed by its signed value.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleByte implements Comparable<SingleByte> {
    public byte b;

    public SingleByte(byte b) { this.b = b; }
    /**
     * Only the low 8 bits are kept, so 200 becomes -56.
     */
    public SingleByte(int in) { this.b = (byte) in; }

    /**
     * Ordering is signed, so -56 sorts before 1.
     */
    public int compareTo(SingleByte sb) { return b < sb.b ? -1 : ((b == sb.b) ? 0 : 1); }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SingleByte)) return false;
        return b == ((SingleByte)obj).b;
    }

    @Override
    public int hashCode() {
        return (int)b;
    }

    @Override
    public String toString() {
        return Byte.toString(b);
    }
}
