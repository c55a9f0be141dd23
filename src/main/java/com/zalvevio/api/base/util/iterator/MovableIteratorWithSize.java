/*
 * A movable object iterator that also reports a size.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableIteratorWithSize<E> extends MovableObjectIterator<E> {

    int size();
}
