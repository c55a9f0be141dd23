package com.zalvevio.api.base.persistence.model;

/** Something with a unique id. */
public interface Identified {

    /**
     * Unique only by contract; nothing in this interface enforces it.
     */
    String getId();
}
