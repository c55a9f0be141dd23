package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * Decides which items of an IoList are kept by IoList.filter.
 */
public interface Filter<E> {

    /**
     * Returns true to keep the item; false drops it.
     */
    boolean accept(E item);
}
