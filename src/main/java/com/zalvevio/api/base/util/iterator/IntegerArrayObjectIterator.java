/*
 * Walks an int array from a start index up to a fixed exclusive end, boxing each element to
 * Integer as it is returned. The cursor can be moved anywhere with moveTo and read back with
 * getPosition, and removal always throws.
 */
package com.zalvevio.api.base.util.iterator;

/**
 * Movable iterator over a range of an int array.
 */
public final class IntegerArrayObjectIterator implements MovableObjectIterator<Integer> {
    private final int[] array;
    private final int end;
    private int position;

    public IntegerArrayObjectIterator(final int[] array) {
        this.array = array;
        this.position = 0;
        this.end = array.length;
    }

    public IntegerArrayObjectIterator(final int[] array, final int position, final int end) {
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
    public Integer next() {
        // Returns the value at the cursor and then advances it; hasNext is not consulted here.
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
