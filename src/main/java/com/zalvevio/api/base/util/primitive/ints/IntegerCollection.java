package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.List;

/** A collection of int values without boxing. */
public interface IntegerCollection {

    /**
     * Mirrors the java.util.Collection operations for primitive int values, without boxing.
     */
    boolean add(int value);

    boolean addAll(IntegerCollection values);

    boolean contains(int value);

    boolean containsAll(IntegerCollection values);

    IntegerIterator iterator();

    boolean remove(int value);

    boolean removeAll(IntegerCollection values);

    boolean retainAll(IntegerCollection values);

    void clear();

    boolean isEmpty();

    int size();

    int[] toArray();

    List<Integer> toList();
}
