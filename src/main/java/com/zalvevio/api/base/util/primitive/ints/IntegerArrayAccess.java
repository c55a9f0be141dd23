package com.zalvevio.api.base.util.primitive.ints;

/** Gives the array that backs a collection; writing to it changes the collection. */
public interface IntegerArrayAccess {

    /**
     * The array is shared with the collection, not copied, so writes through it skip the
     * collection's methods.
     */
    int[] array();
}
