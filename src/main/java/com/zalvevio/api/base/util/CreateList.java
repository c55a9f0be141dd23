/*
 * Builds new mutable ArrayList instances in three ways: from up to four given items, by
 * concatenating two or three collections, or step by step through a ListBuilder started by with.
 * Each call returns a fresh list that the caller owns, and nulls and duplicates are kept as given,
 * in argument order.
 */
package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
* Methods of creation for classes implementing  the {@link List} interface.
*/
public final class CreateList {

    private CreateList() {
    }

    /**
     * Starts a builder whose list already holds item; chain and() calls, then call done() to get
     * the list.
     */
    public static <E>
    ListBuilder<E> with(E item) {
        return new ListBuilder<E>(item);
    }

    public static <E>
    List<E> of() {
        return new ArrayList<E>();
    }

    public static <E>
    List<E> of(E item) {
        List<E> list = new ArrayList<E>(1);
        list.add(item);
        return list;
    }

    public static <E>
    List<E> of(E item1, E item2) {
        List<E> list = new ArrayList<E>(2);
        list.add(item1);
        list.add(item2);
        return list;
    }

    public static <E>
    List<E> of(E item1, E item2, E item3) {
        List<E> list = new ArrayList<E>(3);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        return list;
    }

    public static <E>
    List<E> of(E item1, E item2, E item3, E item4) {
        List<E> list = new ArrayList<E>(4);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        return list;
    }


    public static <E>
    List<E> asConcatenationOf(Collection<? extends E> c1, Collection<? extends E> c2) {
        // Capacity is the sum of both sizes, so the two addAll calls need no regrowth; c1's
        // elements come first, then c2's, with duplicates kept.
        List<E> list = new ArrayList<E>(c1.size() + c2.size());
        list.addAll(c1);
        list.addAll(c2);
        return list;
    }

    public static <E>
    List<E> asConcatenationOf(
        Collection<? extends E> c1, 
        Collection<? extends E> c2, 
        Collection<? extends E> c3)
    {
        List<E> list = new ArrayList<E>(c1.size() + c2.size() + c3.size());
        list.addAll(c1);
        list.addAll(c2);
        list.addAll(c3);
        return list;
    }

    public static final class ListBuilder<E> {

        private final List<E> list;

        ListBuilder(E startItem) {
            list = of(startItem);
        }

        public ListBuilder<E> and(E item) {
            list.add(item);
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so a later and() call still appends to the
         * list already handed out.
         */
        public List<E> done() {
            return list;
        }
    }
}
