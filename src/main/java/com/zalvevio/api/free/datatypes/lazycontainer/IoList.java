package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.process.Activity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list that may be too large for memory; all changes go through replace.
 */
public interface IoList<E> extends List<E> {

    /**
     * Told of the elements while a list is sorted: first each element in the old order, then
     * each element with its rank in the new order.
     */
    interface SortingVisitor<T> {
        void visitStart();

        void visitUnsorted(T element);

        void visitMid();

        void visitSorted(int rank, T element);

        void visitEnd();
    }

    /** Gives the new element for an element of the list. */
    interface Modifier<S, T> {
        /**
         * index is the position of input in the list.
         */
        T modify(int index, S input);
    }

    /** Replaces each element from "from" (inclusive) to "to" (exclusive) by what the modifier gives. */
    void modifyAll(Modifier<E, E> modifier, int from, int to, Activity activity) throws InterruptedException;

    /** Reverses the order of the elements. */
    void reverse(Activity activity) throws InterruptedException;

    /**
     * Replaces the elements from "from" (inclusive) to "to" (exclusive) by count elements taken
     * from the iterator; the replaced elements are added to output unless it is null.
     */
    void replace(int from, int to, int count, Iterator<? extends E> elements, List<? super E> output);

    /** Keeps only the elements the filter accepts; returns true if the list changed. */
    boolean filter(Filter<E> filter, Activity activity);

    ListIterator<E> movableIterator(int index);

    void sort(Comparator<? super E> comparator, Activity activity) throws InterruptedException;

    /**
     * Like sort, but the visitor is told of each element before and after sorting, in the order
     * given on SortingVisitor.
     */
    void sort(Comparator<? super E> comparator, SortingVisitor<? super E> visitor, Activity activity) throws InterruptedException;

    /** Frees the list. */
    void cleanup();
}
