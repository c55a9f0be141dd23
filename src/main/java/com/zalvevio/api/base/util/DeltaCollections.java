package com.zalvevio.api.base.util;

import java.util.AbstractList;
import java.util.List;

/** Views of collections with small changes, without copying them. */
public final class DeltaCollections {

    private DeltaCollections() {
    }

    /** @return a read-only view of the list with the element inserted at index */
    public static <E> List<E> additionalElementList(final List<? extends E> list, final int index, final E element) {
        // index may equal size, which appends the element at the end.
        if (index < 0 || index > list.size()) throw new IndexOutOfBoundsException(index + " of " + list.size());
        return new AbstractList<E>() {
            @Override
            public E get(int i) {
                if (i == index) return element;
                // Elements after the inserted one shift by one: with index 2, view position 3
                // reads list position 2. Later changes to list show through the view.
                return list.get(i < index ? i : i - 1);
            }

            @Override
            public int size() {
                return list.size() + 1;
            }
        };
    }
}
