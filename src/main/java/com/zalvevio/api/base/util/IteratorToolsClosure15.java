package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over a byte array, boxing each value. */
class IteratorToolsClosure15 implements Iterator<Byte> {

    private final byte[] elements;
    private int position;

    IteratorToolsClosure15(byte[] elements) {
        this.elements = elements;
    }

    public boolean hasNext() {
        return position < elements.length;
    }

    public Byte next() {
        if (!hasNext()) throw new NoSuchElementException();
        return elements[position++];
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
