package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.MovableObjectIterator;

import java.util.NoSuchElementException;

/** Iterates over an array; can be moved to any index. */
class IteratorToolsClosure14<E> implements MovableObjectIterator<E> {

    private final E[] elements;
    private int position;

    IteratorToolsClosure14(E[] elements) {
        this.elements = elements;
    }

    public boolean hasNext() {
        return position < elements.length;
    }

    public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        return elements[position++];
    }

    public void moveTo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
