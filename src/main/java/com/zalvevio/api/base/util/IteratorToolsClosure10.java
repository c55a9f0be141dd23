package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Takes elements from two iterators in turn; when one runs out, the rest of the other follows. */
class IteratorToolsClosure10<E> implements Iterator<E> {

    private final Iterator<? extends E> iterator1;
    private final Iterator<? extends E> iterator2;
    private boolean firstNext = true;

    IteratorToolsClosure10(Iterator<? extends E> iterator1, Iterator<? extends E> iterator2) {
        this.iterator1 = iterator1;
        this.iterator2 = iterator2;
    }

    public boolean hasNext() {
        return iterator1.hasNext() || iterator2.hasNext();
    }

    public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        Iterator<? extends E> it = firstNext ? iterator1 : iterator2;
        if (!it.hasNext()) it = firstNext ? iterator2 : iterator1;
        firstNext = !firstNext;
        return it.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
