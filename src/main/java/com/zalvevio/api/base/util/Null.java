package com.zalvevio.api.base.util;

/** Null-safe equality, hashing and comparison. */
public final class Null {

    private Null() {
    }

    public static boolean equals(Object a, Object b) {
        // The result comes from a.equals(b), so b may be null.
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    /** Compares two values, null before any value. */
    public static <T extends Comparable<? super T>> int compare(T a, T b) {
        // Two nulls compare equal, and null sorts first.
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
