/*
 * A Collection-like contract for unboxed booleans: the bulk operations take other
 * BooleanCollections, and toArray and toList give the contents as a primitive array or a boxed
 * list.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.List;

/** A collection of boolean values without boxing. */
public interface BooleanCollection {

    boolean add(boolean value);

    boolean addAll(BooleanCollection values);

    boolean contains(boolean value);

    boolean containsAll(BooleanCollection values);

    BooleanIterator iterator();

    boolean remove(boolean value);

    boolean removeAll(BooleanCollection values);

    boolean retainAll(BooleanCollection values);

    void clear();

    boolean isEmpty();

    int size();

    boolean[] toArray();

    List<Boolean> toList();
}
