package com.zalvevio.api.base.util;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class Futures {

    private Futures() {
    }

    /** A future that is already done with the given value. */
    public static <T> Future<T> completed(T value) {
        // get returns at once, and cancel cannot change the result.
        return CompletableFuture.completedFuture(value);
    }
}
