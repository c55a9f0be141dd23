/*
 * Builds new mutable TreeSet instances ordered by the elements' natural Comparable ordering, from
 * up to four items, as the union of two or three collections, or through a SortedSetBuilder
 * started by with. Iteration is sorted regardless of argument order, so of(3, 1, 2) iterates as 1,
 * 2, 3, and elements whose compareTo returns zero are stored once.
 */
package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

/**
* Methods of creation for classes implementing the {@link SortedSet} interface.
*/
public final class CreateSortedSet
{
    private CreateSortedSet() {
    }

    /**
     * E must be comparable to itself or a supertype, since the builder's TreeSet orders its
     * entries with compareTo.
     */
    public static <E extends Comparable<? super E>>
    SortedSetBuilder<E> with(E item) {
        return new SortedSetBuilder<E>(item);
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> of() {
        return new TreeSet<E>();
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> of(E item) {
        SortedSet<E> set = new TreeSet<E>();
        set.add(item);
        return set;
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> of(E item1, E item2) {
        SortedSet<E> set = new TreeSet<E>();
        set.add(item1);
        set.add(item2);
        return set;
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> of(E item1, E item2, E item3) {
        SortedSet<E> set = new TreeSet<E>();
        set.add(item1);
        set.add(item2);
        set.add(item3);
        return set;
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> of(E item1, E item2, E item3, E item4) {
        SortedSet<E> set = new TreeSet<E>();
        set.add(item1);
        set.add(item2);
        set.add(item3);
        set.add(item4);
        return set;
    }


    public static <E extends Comparable<? super E>>
    SortedSet<E> asUnionOf(Collection<? extends E> c1, Collection<? extends E> c2) {
        // TreeSet takes no capacity hint, so no sizes are summed here; elements that occur in both
        // c1 and c2 collapse to one entry.
        SortedSet<E> set = new TreeSet<E>();
        set.addAll(c1);
        set.addAll(c2);
        return set;
    }

    public static <E extends Comparable<? super E>>
    SortedSet<E> asUnionOf(
        Collection<? extends E> c1, 
        Collection<? extends E> c2, 
        Collection<? extends E> c3)
    {
        SortedSet<E> set = new TreeSet<E>();
        set.addAll(c1);
        set.addAll(c2);
        set.addAll(c3);
        return set;
    }

    public static final class SortedSetBuilder<E extends Comparable<? super E>>
    {
        private final SortedSet<E> set;

        SortedSetBuilder(E startItem) {
            set = of(startItem);
        }

        public SortedSetBuilder<E> and(E item) {
            set.add(item);
            return this;
        }

        /**
         * Returns the builder's own sorted set, not a copy, so later and() calls still add to it.
         */
        public SortedSet<E> done() {
            return set;
        }
    }
}
