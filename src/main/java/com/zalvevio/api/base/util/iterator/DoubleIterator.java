package com.zalvevio.api.base.util.iterator;

/** Iterates over double values without boxing. */
public interface DoubleIterator {

    boolean hasNext();

    /**
     * Only values read while hasNext is true are promised.
     */
    double next();
}
