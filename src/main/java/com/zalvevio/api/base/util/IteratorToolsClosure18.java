package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Passes on the elements of an iterator that a filter includes. */
class IteratorToolsClosure18<E> implements Iterator<E> {

    private final Iterator<E> source;
    private final Filter<? super E> filter;
    private E next;
    private boolean hasNext;

    IteratorToolsClosure18(Iterator<E> source, Filter<? super E> filter) {
        this.source = source;
        this.filter = filter;
        advance();
    }

    private void advance() {
        hasNext = false;
        while (source.hasNext()) {
            E e = source.next();
            if (filter.doesInclude(e)) {
                next = e;
                hasNext = true;
                return;
            }
        }
        next = null;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public E next() {
        if (!hasNext) throw new NoSuchElementException();
        E e = next;
        advance();
        return e;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
