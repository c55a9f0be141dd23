/*
 * A test for whether a given object passes and is kept.
 */
package com.zalvevio.api.base.util;

public interface Filter<E> {

    boolean doesInclude(E object);
}
