/*
 * Iterator with no elements, shared across all element types through one instance that getInstance
 * casts. The cast cannot fail at use, since no element is ever produced.
 */
package com.zalvevio.api.base.util.iterator;

import java.util.NoSuchElementException;

/**
 * Empty movable iterator.
 */
public class EmptyMovableObjectIterator<E> implements MovableObjectIterator<E> {
    private static final EmptyMovableObjectIterator<?> INSTANCE = new EmptyMovableObjectIterator();

    @SuppressWarnings("unchecked")
    public static final <D> EmptyMovableObjectIterator<D> getInstance() {
        return (EmptyMovableObjectIterator<D>) INSTANCE;
    }

    private EmptyMovableObjectIterator() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    /**
     * The request is ignored, so getPosition keeps returning 0 and hasNext stays false.
     */
    @Override
    public void moveTo(int position) {

    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public E next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
