/*
 * Builds new mutable LinkedHashSet instances from up to four items, as the union of two or three
 * collections, or step by step through a SetBuilder started by with. Iteration follows first
 * insertion, and a repeated element is dropped while keeping its first position, so of("a", "b",
 * "a") iterates as a, b.
 */
package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
* Methods of creation for classes implementing the {@link Set} interface.
*/
public final class CreateSet {

    private CreateSet() {
    }

    public static <E>
    SetBuilder<E> with(E item) {
        return new SetBuilder<E>(item);
    }

    public static <E>
    Set<E> of() {
        return new LinkedHashSet<E>();
    }

    public static <E>
    Set<E> of(E item) {
        Set<E> set = new LinkedHashSet<E>(1);
        set.add(item);
        return set;
    }

    /**
     * Equality decides duplicates, so of(x, x) yields a one-element set.
     */
    public static <E>
    Set<E> of(E item1, E item2) {
        Set<E> set = new LinkedHashSet<E>(2);
        set.add(item1);
        set.add(item2);
        return set;
    }

    public static <E>
    Set<E> of(E item1, E item2, E item3) {
        Set<E> set = new LinkedHashSet<E>(3);
        set.add(item1);
        set.add(item2);
        set.add(item3);
        return set;
    }

    public static <E>
    Set<E> of(E item1, E item2, E item3, E item4) {
        Set<E> set = new LinkedHashSet<E>(4);
        set.add(item1);
        set.add(item2);
        set.add(item3);
        set.add(item4);
        return set;
    }


    public static <E>
    Set<E> asUnionOf(Collection<? extends E> c1, Collection<? extends E> c2) {
        // The summed sizes are only an upper bound on the union's size, since an element present
        // in several collections is stored once.
        Set<E> set = new LinkedHashSet<E>(c1.size() + c2.size());
        set.addAll(c1);
        set.addAll(c2);
        return set;
    }

    public static <E>
    Set<E> asUnionOf(
        Collection<? extends E> c1, 
        Collection<? extends E> c2, 
        Collection<? extends E> c3)
    {
        Set<E> set = new LinkedHashSet<E>(c1.size() + c2.size() + c3.size());
        set.addAll(c1);
        set.addAll(c2);
        set.addAll(c3);
        return set;
    }

    public static final class SetBuilder<E> {

        private final Set<E> set;

        SetBuilder(E startItem) {
            set = of(startItem);
        }

        public SetBuilder<E> and(E item) {
            set.add(item);
            return this;
        }

        /**
         * Hands back the builder's own set, so and() after done() changes that returned set too.
         */
        public Set<E> done() {
            return set;
        }
    }
}
