package com.zalvevio.api.free.datatypes;

/**
 * An annotation value that is copied (not shared) when its object is copied.
 */
public interface CloneableAnnotation {

    public Object clone();
}
