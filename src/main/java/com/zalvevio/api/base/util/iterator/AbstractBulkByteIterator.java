package com.zalvevio.api.base.util.iterator;

/**
 * Abstract class for implementing bulk filling of BulkByteIterator.
 */
public abstract class AbstractBulkByteIterator implements BulkByteIterator {

    /**
     * Fills the passed array with data from this iterator. This basic implementation will loop
     * calling <code>next</code>. More sophisticated methods can optimize on this by e.g. instead
     * using <code>System.arraycopy</code>.
     *
     * @param data array to fill
     * @return number of elements retrieved.
     */
    @Override
    public final int fill(final byte[] data) {
        return fill(data, 0, data.length);
    }

    /**
     * Fills the passed array with data from this iterator. This basic implementation will loop
     * calling <code>next</code>. More sophisticated methods can optimize on this by e.g. instead
     * using <code>System.arraycopy</code>.
     *
     * @param data   array to fill
     * @param offset offset in array.
     * @param len    maximum number of elements to retrieve.
     * @return number of elements retrieved.
     */
    @Override
    public int fill(final byte[] data, final int offset, final int len) {
        // Writes start at data[offset] and stop after len elements or when the iterator runs dry,
        // whichever comes first, so a short return means the iterator is exhausted.
        int s = 0;
        while (s < len && hasNext()) {
            // No bounds check beyond the array's own; offset + len past data.length throws
            // ArrayIndexOutOfBoundsException after the earlier elements were already consumed.
            data[offset + s] = next();
            s++;
        }
        return s;
    }
}
