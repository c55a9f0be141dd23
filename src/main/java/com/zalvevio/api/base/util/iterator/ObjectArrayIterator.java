/*
 * Walks an object array from a start index up to a fixed exclusive end, returning elements as
 * stored. The cursor can be moved anywhere with moveTo and read back with getPosition, and removal
 * always throws.
 */
package com.zalvevio.api.base.util.iterator;

/**
 * Movable iterator over a range of an object array.
 */
public final class ObjectArrayIterator<T> implements MovableObjectIterator<T> {
    private final T[] array;
    private final int end;
    private int position;

    public ObjectArrayIterator(final T[] array) {
        this.array = array;
        this.position = 0;
        this.end = array.length;
    }

    public ObjectArrayIterator(final T[] array, final int position, final int end) {
        this.array = array;
        this.position = position;
        this.end = end;
    }

    @Override
    public void moveTo(final int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public T next() {
        // Returns the element at the cursor and then advances it; hasNext is not consulted here.
        return array[position++];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return position < end;
    }
}
