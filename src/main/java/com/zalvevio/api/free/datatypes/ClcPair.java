/*
 * Holds an immutable pair of object references, either of which may be null; serializing it fails
 * unless both values are serializable.
 */
package com.zalvevio.api.free.datatypes;

import java.io.Serializable;

/**
 * Two values kept together.
 */
public class ClcPair implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object left;
    private final Object right;

    public ClcPair(Object left, Object right) {
        this.left = left;
        this.right = right;
    }

    public Object getLeft() {
        return left;
    }

    public Object getRight() {
        return right;
    }
}
