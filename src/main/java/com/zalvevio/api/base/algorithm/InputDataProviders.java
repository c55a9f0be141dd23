package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helper class for creating input data providers.
 *
 */
public class InputDataProviders {

    private static InputDataProvider<?> NO_INPUT = new InputDataProvider<Object>() {
        public boolean hasNext() {
            return false;
        }

        public Object next() {
            throw new NoSuchElementException();
        }

        public void done() {
        }
    };

    private InputDataProviders() {
    }

    /**
     * Gets an data provider with no data in it.
     *
     * @param <T> The type of data.
     * @return The provider for empty data.
     */
    public static <T> InputDataProvider<T> empty() {
        @SuppressWarnings("unchecked")
        InputDataProvider<T> ret = (InputDataProvider<T>) NO_INPUT;
        return ret;
    }

    /**
     * Creates a data provider with only one object in it.
     *
     * @param data The data to have in the provider.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromItem(T data) {
        return new IteratorInputDataProvider<T>(IteratorTools.getSingletonIterator(data));
    }

    /**
     * Creates a data provider with only one object in it. The object will be fetched from a data source.
     *
     * @param data The source of the data to have in the provider.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromItemSource(Source<? extends T> data) {
        return new IteratorInputDataProvider<T>(IteratorTools.getSingletonIterator(data));
    }

    /**
     * Wraps the Iterator interface giving data providers for objects.
     */
    private static final class IteratorInputDataProvider<T> implements InputDataProvider<T> {

        private final Iterator<? extends T> iterator;

        IteratorInputDataProvider(Iterator<? extends T> it) {
            this.iterator = it;
        }

        public boolean hasNext() {
            return iterator.hasNext();
        }

        public T next() {
            return iterator.next();
        }

        public void done() {

        }
    }

    /**
     * Creates a data provider with data in the given iterator.
     *
     * @param data The data to read data from.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromIterator(Iterator<? extends T> data) {
        return new IteratorInputDataProvider<T>(data);
    }

    /**
     * Creates a data provider with data in the given iterator. The iterator will be fetched from a data source.
     *
     * @param data The data source from which to read data.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromIteratorSource(final Source<? extends Iterator<? extends T>> data) {
        return new IteratorInputDataProvider<T>(IteratorTools.<T>getSourcedIterator(data));
    }

    /**
     * Creates a data provider with data in the given array. Note that the array should not have its data changed after
     * this.
     *
     * @param data The array containing all data in the data provider.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromItems(T... data) {
        return new IteratorInputDataProvider<T>(Arrays.asList(data).iterator());
    }

    /**
     * Creates a data provider with data in the given collection. Note that the collection should not have its data
     * changed after this until the input channel has been finished.
     *
     * @param data The collection containing all data in the data provider.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromCollection(Collection<? extends T> data) {
        return new IteratorInputDataProvider<T>(data.iterator());
    }

    /**
     * Creates a data provider with data in the given collection. Note that the collection should not have its data
     * changed after this until the input channel has been finished. The collection will be fetched from a data source.
     *
     * @param data The source of the collection containing all data in the data provider.
     * @param <T>  The type of the data.
     * @return The input data provider with the given data in it.
     */
    public static <T> InputDataProvider<T> fromCollectionSource(final Source<? extends Collection<? extends T>> data) {
        return new IteratorInputDataProvider<T>(IteratorTools.<T>getSourcedIterator(new Source<Iterator<? extends T>>() {
            public Iterator<? extends T> get() {
                return data.get().iterator();
            }
        }));
    }
}
