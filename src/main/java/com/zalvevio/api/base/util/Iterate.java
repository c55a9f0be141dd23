/*
 * Gives its varargs items as an Iterable backed by their array through Arrays.asList.
 */
package com.zalvevio.api.base.util;

import java.util.Arrays;

public final class Iterate {

    private Iterate() {
    }

    @SafeVarargs
    public static <T> Iterable<T> over(T... items) {
        return Arrays.asList(items);
    }
}
