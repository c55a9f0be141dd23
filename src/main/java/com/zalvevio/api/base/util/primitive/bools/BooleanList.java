package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.math.permutation.Permutation;

/** An ordered BooleanCollection with access by index. */
public interface BooleanList extends BooleanCollection {

    /**
     * Indexes run from 0 to size - 1; AbstractBooleanList throws IndexOutOfBoundsException outside
     * that range.
     */
    boolean get(int index);

    boolean set(int index, boolean value);

    boolean addAll(int index, BooleanCollection values);

    int indexOf(boolean value);

    /** @return a view of the range; changes of the view change this list */
    BooleanList subList(int from, int to);

    void sort();

    void reverse();

    void permute(Permutation permutation);
}
