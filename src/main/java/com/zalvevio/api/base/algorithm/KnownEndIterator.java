package com.zalvevio.api.base.algorithm;

import java.util.Iterator;

/**
 * Wraps another iterator and contains information about the number of elements in the iterator. Can be used to get a
 * progress indicator or a percentage of how many elemnts it has fetched.
 *
 * @see KnownEndIteratorProvider
 *
 */
public final class KnownEndIterator<E> implements Iterator<E> {

    private final Iterator<E> iterator;
    private final int elementCount;
    private volatile int position = 0;

    public KnownEndIterator(Iterator<E> iterator, int elementCount) {
        this.iterator = iterator;
        this.elementCount = elementCount;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public synchronized E next() {
        position++;
        return iterator.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Gets the number of elements in this iterator.
     *
     * @return The number of elements in the iterator.
     */
    public int getElementCount() {
        return elementCount;
    }

    /**
     * Gets a number between 0 and 1 indicating how many elements has been fetched by the iterator. Note that this is
     * not strictly true because the <code>hasNext()</code> may have been called more times when needed. Only when
     * <code>next()</code> has been called is the element counted. Because of this first element is not counted until a
     * element has been fetched from this iterator.
     *
     * @return A number between 0 and 1 indicating how many elements has been fetched by the iterator.
     */
    public synchronized double getProgress() {
        return ((double) position) / elementCount;
    }

    /**
     * Gets the number of elements which has been fetched from this iterator. Note that this is not strictly true because
     * the <code>hasNext()</code> may have been called more times when needed. Only when <code>next()</code> has been
     * called is the element counted. Because of this first element is not counted until a element has been fetched from
     * this iterator.
     *
     * @return The current position of this iterator, one should think of this as being an index
     */
    public synchronized int getPosition() {
        return position;
    }
}
