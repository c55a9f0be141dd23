package com.zalvevio.api.base.util.primitive.bools;

/** Gives the array that backs a collection; writing to it changes the collection. */
public interface BooleanArrayAccess {

    boolean[] array();
}
