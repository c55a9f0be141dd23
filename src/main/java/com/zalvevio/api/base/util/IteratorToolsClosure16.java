package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over a boolean array, boxing each value. */
class IteratorToolsClosure16 implements Iterator<Boolean> {

    private final boolean[] elements;
    private int position;

    IteratorToolsClosure16(boolean[] elements) {
        this.elements = elements;
    }

    public boolean hasNext() {
        return position < elements.length;
    }

    public Boolean next() {
        if (!hasNext()) throw new NoSuchElementException();
        return elements[position++];
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
