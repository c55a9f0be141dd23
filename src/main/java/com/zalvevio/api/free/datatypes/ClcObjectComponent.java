package com.zalvevio.api.free.datatypes;

/**
 * A ClcObject that is held as an element of a lazily stored list of another object.
 */
public interface ClcObjectComponent extends ClcObject {
}
