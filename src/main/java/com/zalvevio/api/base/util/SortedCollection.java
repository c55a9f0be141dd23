package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.Comparator;

/** A collection kept in the order of a comparator; unlike a SortedSet it may hold equal elements. */
public interface SortedCollection<E> extends Collection<E> {

    /**
     * Elements equal under this comparator may all be present at once.
     */
    Comparator<? super E> comparator();

    E first();

    E last();

    /**
     * Whether toElement itself is included is left to the implementation.
     */
    SortedCollection<E> headCollection(E toElement);

    SortedCollection<E> subCollection(E fromElement, E toElement);

    SortedCollection<E> tailCollection(E fromElement);
}
