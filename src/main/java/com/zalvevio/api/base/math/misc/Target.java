/*
 * Accepts values of type T, one value per call to put.
 */
package com.zalvevio.api.base.math.misc;

public interface Target<T> {

    void put(T t);
}
