package com.zalvevio.api.base.util.primitive.bytes;

import java.util.Set;

/**
 * A ByteCollection of byte values; its complement is taken over all 256 byte values.
 */
public interface ByteSet extends ByteCollection {

    /** Replaces the set by its complement in the value range. */
    void complement();

    /**
     * Gives the values boxed as a java.util.Set.
     */
    Set<Byte> toSet();
}
