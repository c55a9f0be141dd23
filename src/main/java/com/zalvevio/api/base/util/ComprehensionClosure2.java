package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the elements of each iterator that a meta iterator gives, in turn. */
class ComprehensionClosure2<E> implements Iterator<E> {

    private final Iterator<? extends Iterator<? extends E>> metaIterator;
    private Iterator<? extends E> current;

    ComprehensionClosure2(Iterator<? extends Iterator<? extends E>> metaIterator) {
        this.metaIterator = metaIterator;
    }

    public boolean hasNext() {
        while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
        return current != null && current.hasNext();
    }

    public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        return current.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
