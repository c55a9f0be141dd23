/*
 * Source whose get returns the one value fixed at construction, every time.
 */
package com.zalvevio.api.base.math.misc;

public class ConstantSource<T> implements Source<T> {
    public ConstantSource(T it) {
        t = it;
    }

    public T get() {
        return t;
    }

    private final T t;
}
