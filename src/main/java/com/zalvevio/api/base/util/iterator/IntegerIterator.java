package com.zalvevio.api.base.util.iterator;

/** Iterates over int values without boxing. */
public interface IntegerIterator {

    boolean hasNext();

    /**
     * Only values read while hasNext is true are promised.
     */
    int next();
}
