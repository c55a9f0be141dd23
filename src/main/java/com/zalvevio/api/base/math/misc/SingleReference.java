/*
 * Mutable holder of one reference, possibly null, whose equality and hash follow the held object.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleReference<T> {
    public T r;

    /**
     * Both factories just call the constructor; withNull fixes the type argument without needing a
     * typed null.
     */
    public static <T> SingleReference<T> withNull() { return new SingleReference<T>(null); }
    public static <T> SingleReference<T> with(T r) { return new SingleReference<T>(r); }


    public SingleReference (T r) { this.r = r; }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (! (obj instanceof SingleReference))
            return false;
        SingleReference<?> other = (SingleReference<?>) obj;
        // Two holders of null are equal; otherwise the held object's equals decides.
        return (r==null) ? other.r == null : r.equals(other.r);
    }

    @Override public int hashCode() { return (r==null) ? 0 : r.hashCode(); }

    /**
     * Example: a holder of "x" prints as [x], and one holding null prints as [null].
     */
    @Override public String toString() { return "["+r+"]"; }
}
