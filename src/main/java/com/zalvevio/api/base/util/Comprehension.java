package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
* Tools for the comprehension of collections.
*/
public final class Comprehension {

    private Comprehension() {
        // Cannot be instantiated.
    }

    /**
    * Iterates through the elements of each collection, from left to right.
    */
    public static <E>
    Iterator<E> flatten(Collection<? extends E> c1, Collection<? extends E> c2)
    {
        List<Collection<? extends E>> list = new ArrayList<Collection<? extends E>>(2);
        list.add(c1);
        list.add(c2);
        return flatten(list.iterator());
    }

    /**
    * Iterates through the elements of each collection, from left to right.
    */
    public static <E>
    Iterator<E> flatten(
        Collection<? extends E> c1,
        Collection<? extends E> c2,
        Collection<? extends E> c3)
    {
        List<Collection<? extends E>> list = new ArrayList<Collection<? extends E>>(3);
        list.add(c1);
        list.add(c2);
        list.add(c3);
        return flatten(list.iterator());
    }
    
    /**
    * Unifies the flattening process to/from iterators/iterators, and
    * iterators/collections.
    */
    public static <E>
    Iterator<E> flatten(final Iterator<? extends Collection<? extends E>> collections)
    {
        return flattenIteratorOfIterators(new Iterator<Iterator<? extends E>>() {
            public void remove() {
                throw new AssertionError();
            }
            public Iterator<? extends E> next() {
                return collections.next().iterator();
            }
            public boolean hasNext() {
                return collections.hasNext();
            }
        });
    }

    /**
    * Flattens an iteration over a collection of collections to
    * an iteration over the elements of the collections in the
    * given collection.
    */
    public static <E>
    Iterator<E> flatten(Collection<? extends Collection<? extends E>> collection)
    {
        return flatten(collection.iterator());
    }


    public static <E>
    Iterator<E> flattenIterators(Iterator<? extends E> i1, Iterator<? extends E> i2)
    {
        List<Iterator<? extends E>> list = new ArrayList<Iterator<? extends E>>(2);
        list.add(i1);
        list.add(i2);
        return flattenIteratorOfIterators(list.iterator());
    }
    

    /**
    * Flattens an iteration over a collection of iterators to
    * an iterations over the elements of the iterators.
    */
    public static <E>
    Iterator<E> flattenCollectionOfIterators(Collection<? extends Iterator<? extends E>> collection)
    {
        return flattenIteratorOfIterators(collection.iterator());
    }

    /**
    * Flattens an iteration over the elements of the iterators contained
    * in a given iterator.
    */
    public static <E>
    Iterator<E> flattenIteratorOfIterators(final Iterator<? extends Iterator<? extends E>> metaIterator)
    {
        return new ConcatenatingIterator(metaIterator);
    }


    public static IntegerIterator flattenIteratorOfIntegerIterators(final Iterator<? extends IntegerIterator> metaIterator)
    {
        return new ConcatenatingIntegerIterator(metaIterator);
    }

    public static DoubleIterator flattenIteratorOfDoubleIterators(final Iterator<? extends DoubleIterator> metaIterator)
    {
        return new ConcatenatingDoubleIterator(metaIterator);
    }

    /** Iterates over the elements of each iterator that a meta iterator gives, in turn. */
    static class ConcatenatingIterator<E> implements Iterator<E> {

        private final Iterator<? extends Iterator<? extends E>> metaIterator;
        private Iterator<? extends E> current;

        ConcatenatingIterator(Iterator<? extends Iterator<? extends E>> metaIterator) {
            this.metaIterator = metaIterator;
        }

        public boolean hasNext() {
            while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
            return current != null && current.hasNext();
        }

        public E next() {
            if (!hasNext()) throw new NoSuchElementException();
            return current.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /** Iterates over the values of each IntegerIterator that a meta iterator gives, in turn. */
    static class ConcatenatingIntegerIterator implements IntegerIterator {

        private final Iterator<? extends IntegerIterator> metaIterator;
        private IntegerIterator current;

        ConcatenatingIntegerIterator(Iterator<? extends IntegerIterator> metaIterator) {
            this.metaIterator = metaIterator;
        }

        public boolean hasNext() {
            while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
            return current != null && current.hasNext();
        }

        public int next() {
            if (!hasNext()) throw new NoSuchElementException();
            return current.next();
        }
    }

    /** Iterates over the values of each DoubleIterator that a meta iterator gives, in turn. */
    static class ConcatenatingDoubleIterator implements DoubleIterator {

        private final Iterator<? extends DoubleIterator> metaIterator;
        private DoubleIterator current;

        ConcatenatingDoubleIterator(Iterator<? extends DoubleIterator> metaIterator) {
            this.metaIterator = metaIterator;
        }

        public boolean hasNext() {
            while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
            return current != null && current.hasNext();
        }

        public double next() {
            if (!hasNext()) throw new NoSuchElementException();
            return current.next();
        }
    }
}
