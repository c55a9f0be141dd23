package com.zalvevio.api.base.util;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Merges two iterators sorted by the same order into pairs: {a, b} for elements that compare
 * equal, {a, null} or {null, b} for an element found in one of them only.
 */
class IteratorToolsClosure8<E> implements Iterator<E[]> {

    private final Iterator<E> iterator1;
    private final Iterator<E> iterator2;
    private final Class<E> elementClass;
    private final Comparator<? super E> comparator;
    private E next1;
    private E next2;

    IteratorToolsClosure8(Iterator<E> iterator1, Iterator<E> iterator2, Class<E> elementClass, Comparator<? super E> comparatorOrNull) {
        this.iterator1 = iterator1;
        this.iterator2 = iterator2;
        this.elementClass = elementClass;
        this.comparator = comparatorOrNull;
        this.next1 = iterator1.hasNext() ? iterator1.next() : null;
        this.next2 = iterator2.hasNext() ? iterator2.next() : null;
    }

    @SuppressWarnings("unchecked")
    private int compare(E a, E b) {
        return comparator != null ? comparator.compare(a, b) : ((Comparable<? super E>) a).compareTo(b);
    }

    public boolean hasNext() {
        return next1 != null || next2 != null;
    }

    @SuppressWarnings("unchecked")
    public E[] next() {
        if (!hasNext()) throw new NoSuchElementException();
        E[] pair = (E[]) Array.newInstance(elementClass, 2);
        int c = next1 == null ? 1 : next2 == null ? -1 : compare(next1, next2);
        if (c <= 0) {
            pair[0] = next1;
            next1 = iterator1.hasNext() ? iterator1.next() : null;
        }
        if (c >= 0) {
            pair[1] = next2;
            next2 = iterator2.hasNext() ? iterator2.next() : null;
        }
        return pair;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
