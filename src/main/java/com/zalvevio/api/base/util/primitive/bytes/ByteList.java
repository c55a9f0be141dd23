package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.math.permutation.Permutation;

/** An ordered ByteCollection with access by index. */
public interface ByteList extends ByteCollection {

    byte get(int index);

    byte set(int index, byte value);

    boolean addAll(int index, ByteCollection values);

    int indexOf(byte value);

    /** @return a view of the range; changes of the view change this list */
    ByteList subList(int from, int to);

    /**
     * Sort, reverse and permute reorder this list itself; they return nothing.
     */
    void sort();

    void reverse();

    void permute(Permutation permutation);
}
