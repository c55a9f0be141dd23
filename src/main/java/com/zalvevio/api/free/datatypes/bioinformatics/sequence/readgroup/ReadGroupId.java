/*
 * Wraps a read group's identifier string. of rejects null with a NullPointerException, so the
 * field is never null. equals and hashCode both use only the string, so equal ids work as map
 * keys, and toString returns the raw string.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import java.io.Serializable;

/**
 * The identifier of a read group.
 */
public final class ReadGroupId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private ReadGroupId(String id) {
        this.id = id;
    }

    public static ReadGroupId of(String id) {
        if (id == null)
            throw new NullPointerException("read group id");
        return new ReadGroupId(id);
    }

    public String asString() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof ReadGroupId && ((ReadGroupId) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
