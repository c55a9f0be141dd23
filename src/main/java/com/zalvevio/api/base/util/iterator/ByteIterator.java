package com.zalvevio.api.base.util.iterator;

/** Iterates over byte values without boxing. */
public interface ByteIterator {

    boolean hasNext();

    /**
     * Only values read while hasNext is true are promised.
     */
    byte next();
}
