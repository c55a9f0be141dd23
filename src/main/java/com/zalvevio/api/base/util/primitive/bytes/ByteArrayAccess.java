package com.zalvevio.api.base.util.primitive.bytes;

/** Gives the array that backs a collection; writing to it changes the collection. */
public interface ByteArrayAccess {

    /**
     * The array is shared with the collection, not copied, so writes through it skip the
     * collection's methods.
     */
    byte[] array();
}
