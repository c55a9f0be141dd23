/*
 * Reads a byte array from its last element down to index 0. The cursor holds the index of the next
 * byte to return, and hasNext stays true while it is non-negative.
 */
package com.zalvevio.api.base.util.iterator;

/**
 * Immutable view of a byte array that iterates in reverse order.
 */
public final class ReverseByteArrayIterator extends AbstractBulkByteIterator {
    private final byte[] array;
    private int position;

    public ReverseByteArrayIterator(final byte[] array) {
        //default position to end
        this.array = array;
        this.position = array.length - 1;
    }

    @Override
    public void moveTo(final int position) {
        this.position = position;
    }

    @Override
    public byte next() {
        return array[position--];
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int fill(final byte[] data, final int offset, final int len) {
        // At most position + 1 bytes remain. For example, position 4 with len 10 gives end 5,
        // copies array[4] down to array[0] into data[offset..offset+4], and leaves position at -1.
        final int end = Math.min(len, position + 1);
        for (int i = 0; i < end; i++) {
            data[offset + i] = array[position - i];
        }

        position -= end;
        return end;
    }

    @Override
    public boolean hasNext() {
        return position >= 0;
    }
}
