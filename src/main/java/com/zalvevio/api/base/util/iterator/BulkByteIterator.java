package com.zalvevio.api.base.util.iterator;

/** A movable byte iterator that can also copy many values at once. */
public interface BulkByteIterator extends MovableByteIterator {

    /** Fills data with the next values. @return the number of values copied */
    int fill(byte[] data);

    /** Copies up to len next values into data from offset on. @return the number of values copied */
    int fill(byte[] data, int offset, int len);
}
