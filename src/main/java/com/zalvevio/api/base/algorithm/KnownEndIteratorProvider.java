package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An object that can provide a {@link KnownEndIterator} that is to be used when the number of elements in the iterator
 * is easy to find or known and one wants to know when the last element is fetched.
 *
 */
public abstract class KnownEndIteratorProvider<E> implements Iterable<E> {

    private volatile int elementCount;

    public KnownEndIteratorProvider(int elementCount) {
        this.elementCount = elementCount;
    }

    /**
     * Implementors should implement this method returning a suitable new iterator over the data in this collection.
     *
     * @return The new iterator that has the elements of this collection.
     */
    protected abstract Iterator<E> getNewIterator();

    /**
     * Gets a new iterator over the elements in this collection. This iterator is fast at returning the number of
     * elements it contains.
     * <p/>
     * This is a helper method in the sense that it just returns an iterator that wraps the result of
     * <code>getNewIterator()</code>.
     *
     * @return The new known-end iterator.
     */
    public final KnownEndIterator<E> iterator() {
        return new KnownEndIterator<E>(getNewIterator(), elementCount);
    }

    /**
     * Returns the number of elements in this collection.
     *
     * @return The number of elements in this collection.
     */
    public final int size() {
        return elementCount;
    }

    // Utility methods

    public static <T> KnownEndIteratorProvider<T> of() {
        return new KnownEndIteratorProvider<T>(0) {
            @Override
            protected Iterator<T> getNewIterator() {
                return Collections.<T>emptyList().iterator();
            }
        };
    }

    public static <T> KnownEndIteratorProvider<T> of(final T t) {
        return new KnownEndIteratorProvider<T>(1) {
            @Override
            protected Iterator<T> getNewIterator() {
                return Collections.singletonList(t).iterator();
            }
        };
    }

    public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2) {
        return new KnownEndIteratorProvider<T>(2) {
            @Override
            protected Iterator<T> getNewIterator() {
                return CreateList.of(t1, t2).iterator();
            }
        };
    }

    public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2, final T t3) {
        return new KnownEndIteratorProvider<T>(3) {
            @Override
            protected Iterator<T> getNewIterator() {
                return CreateList.of(t1, t2, t3).iterator();
            }
        };
    }

    public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2, final T t3, final T t4) {
        return new KnownEndIteratorProvider<T>(4) {
            @Override
            protected Iterator<T> getNewIterator() {
                return CreateList.of(t1, t2, t3, t4).iterator();
            }
        };
    }

    public static <T> KnownEndIteratorProvider<T> of(final List<? extends T> list) {
        return new KnownEndIteratorProvider<T>(list.size()) {
            @Override
            protected Iterator<T> getNewIterator() {
                return IteratorTools.upcast(list.iterator());
            }
        };
    }
}
