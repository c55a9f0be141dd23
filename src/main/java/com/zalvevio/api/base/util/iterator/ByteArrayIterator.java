/*
 * Walks the range from start up to end of a byte array in place. moveTo can jump to any index, and
 * fill copies a whole block at once with System.arraycopy.
 */
package com.zalvevio.api.base.util.iterator;

/** Iterates over the values of a byte array. */
public class ByteArrayIterator extends AbstractBulkByteIterator {

    private final byte[] array;
    private final int end;
    private int position;

    public ByteArrayIterator(byte[] array) {
        this(array, 0, array.length);
    }

    /**
     * end is exclusive. The bounds are not checked here, so start and end must lie within the
     * array.
     */
    public ByteArrayIterator(byte[] array, int start, int end) {
        this.array = array;
        this.position = start;
        this.end = end;
    }

    public void moveTo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasNext() {
        return position < end;
    }

    public byte next() {
        return array[position++];
    }

    @Override
    public int fill(byte[] data, int offset, int len) {
        // Copies the smaller of len and the values left, and never fewer than zero. For example,
        // position 8, end 10 and len 5 copy 2 values and leave position at 10.
        int n = Math.max(0, Math.min(len, end - position));
        System.arraycopy(array, position, data, offset, n);
        position += n;
        return n;
    }
}
