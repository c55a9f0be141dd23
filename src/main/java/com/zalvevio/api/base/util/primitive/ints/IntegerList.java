package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;

/** An ordered IntegerCollection with access by index. */
public interface IntegerList extends IntegerCollection {

    int get(int index);

    int set(int index, int value);

    boolean addAll(int index, IntegerCollection values);

    int indexOf(int value);

    /** @return a view of the range; changes of the view change this list */
    IntegerList subList(int from, int to);

    /**
     * Sort, reverse and permute reorder this list itself; AbstractIntegerList sorts in ascending
     * order.
     */
    void sort();

    void reverse();

    void permute(Permutation permutation);
}
