package com.zalvevio.api.base.util.iterator;

/** Iterates over boolean values without boxing. */
public interface BooleanIterator {

    boolean hasNext();

    /**
     * Only values read while hasNext is true are promised.
     */
    boolean next();
}
