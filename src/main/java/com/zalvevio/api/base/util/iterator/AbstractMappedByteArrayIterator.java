package com.zalvevio.api.base.util.iterator;

/** Iterates over a byte array, handing out each value as mapped by {@link #map(byte)}. */
public abstract class AbstractMappedByteArrayIterator extends AbstractBulkByteIterator {

    private final byte[] array;
    private int position;

    public AbstractMappedByteArrayIterator(byte[] array) {
        this.array = array;
    }

    protected abstract byte map(byte value);

    /**
     * The position is not checked; a position at or past the end makes hasNext false.
     */
    public void moveTo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasNext() {
        return position < array.length;
    }

    public byte next() {
        // Past the end this throws ArrayIndexOutOfBoundsException instead of
        // NoSuchElementException.
        return map(array[position++]);
    }
}
