package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.List;

/** A collection of byte values without boxing. */
public interface ByteCollection {

    /**
     * Mirrors the java.util.Collection operations for primitive byte values, without boxing.
     */
    boolean add(byte value);

    boolean addAll(ByteCollection values);

    boolean contains(byte value);

    boolean containsAll(ByteCollection values);

    ByteIterator iterator();

    boolean remove(byte value);

    boolean removeAll(ByteCollection values);

    boolean retainAll(ByteCollection values);

    void clear();

    boolean isEmpty();

    int size();

    byte[] toArray();

    List<Byte> toList();
}
