/*
 * Supplies values of type T, one value per call to get.
 */
package com.zalvevio.api.base.math.misc;

public interface Source<T> {

    T get();
}
