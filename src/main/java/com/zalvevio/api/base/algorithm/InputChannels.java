package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class containing utility methods for input channels. Includes methods for getting data from or putting data on
 * channels using collections, iterators etc.
 *
 */
public class InputChannels {

    private InputChannels() {
    }

    /**
     * Creates a new default input channel with the two first parameters as input/output and nice name and the two last
     * parameters as additional channel information.
     *
     * @param input    The input that the channel receives information from.
     * @param niceName The nice name presented to the user.
     * @param type     The type of the channel.
     * @param info     The additional channel information.
     * @param <T>      The type of the input data for this input channel.
     * @return The created input channel.
     */
    public static <T> InputChannel<T> createDefaultChannel(
            String input, String niceName, Class<T> type, String info) {
        return new DefaultInputChannel<T>(input, niceName, type, info);
    }

    /**
     * Sets the channel that the channel will indicate that no more data is coming.
     *
     * @param inCh The channel to set.
     * @param <T>  The type of data for this input channel.
     */
    public static <T> void putNothing(InputChannel<T> inCh) {
        inCh.setProvider(InputDataProviders.<T>empty());
    }

    /**
     * Sets a single element on the channel that the channel will first return the given element and then stop.
     *
     * @param inCh The channel to set.
     * @param data The one element that will be fed to the input channel.
     * @param <T>  The type of data for this input channel.
     */
    public static <T> void putSingleton(InputChannel<T> inCh, T data) {
        inCh.setProvider(InputDataProviders.fromItem(data));
    }

    /**
     * Sets a single element on the channel that the channel will first return the given element and then stop. The
     * element will be fetched from a Source.
     *
     * @param inCh The channel to set.
     * @param data The source of the data.
     * @param <T>  The type of data for this input channel.
     */
    public static <T> void putSingleton(InputChannel<T> inCh, Source<? extends T> data) {
        inCh.setProvider(InputDataProviders.fromItemSource(data));
    }

    /**
     * Provides data to an input channel.
     *
     * @param inCh The input channel.
     * @param data The iterator to read data from.
     * @param <T>  The type of data.
     */
    public static <T> void putIterator(InputChannel<T> inCh, Iterator<? extends T> data) {
        inCh.setProvider(InputDataProviders.fromIterator(data));
    }

    /**
     * Provides data to an input channel but allows an iterator to be fetched from a source.
     *
     * @param inCh The input channel.
     * @param data The source of the iterator to read data from.
     * @param <T>  The type of data.
     */
    public static <T> void putIterator(InputChannel<T> inCh, Source<? extends Iterator<? extends T>> data) {
        inCh.setProvider(InputDataProviders.fromIteratorSource(data));
    }

    /**
     * Provides data to an input channel.
     *
     * @param inCh The input channel.
     * @param data The collection to read data from.
     * @param <T>  The type of data.
     */
    public static <T> void putCollection(InputChannel<T> inCh, Collection<? extends T> data) {
        inCh.setProvider(InputDataProviders.fromCollection(data));
    }

    /**
     * Provides data to an input channel, but allows the data container of the data to be fetched from a source.
     *
     * @param inCh The input channel.
     * @param data The source of the collection to read data from.
     * @param <T>  The type of data.
     */
    public static <T> void putCollection(InputChannel<T> inCh, Source<? extends Collection<? extends T>> data) {
        inCh.setProvider(InputDataProviders.fromCollectionSource(data));
    }

    /**
     * Gets the next object from a channel. The channel will be finished after this is done.
     *
     * @param inCh The input channel to read from.
     * @param <T>  The type of data.
     * @return The first element of the channel.
     */
    public static <T> T takeSingleton(InputChannel<T> inCh) {
        T t = inCh.next();
        inCh.done();
        return t;
    }

    /**
     * Fetches all elements from a channel and returns them in a List.
     *
     * @param inCh The input channel to read from.
     * @param <T>  The type of data.
     * @return The list of all elements of the channel.
     */
    public static <T> List<T> takeList(InputChannel<T> inCh) {
        return IteratorTools.getList(takeIterator(inCh));
    }

    /**
     * Provides a data iterator over a input channel. Note that the channel has to be used in the mode in which the input
     * algorithm ends when it has no next data.
     * <p/>
     * The <code>done()</code> method will be called on the channel when the data from the channel is exhausted.
     *
     * @param inCh The channel to read data from.
     * @param <T>  The type of data the channel carries.
     * @return An iterator over the data from the channel.
     */
    public static <T> Iterator<T> takeIterator(final InputChannel<T> inCh) {
        return new Iterator<T>() {
            public boolean hasNext() {
                return inCh.hasNext();
            }

            public T next() {
                final T t = inCh.next();
                if (!inCh.hasNext()) {
                    inCh.done();
                }
                return t;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private static final class DefaultInputChannel<T> extends AbstractChannel<T> implements InputChannel<T> {

        private InputDataProvider<? extends T> dataProvider;

        // Message texts are stored encoded and decoded when the class is loaded.
        private static final String[] strings = {
                decode(""),
                decode(""),
                decode("")
        };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        protected DefaultInputChannel(String input, String niceName, Class<T> type, String channelInfo) {
            super(input, niceName, type, channelInfo);
        }

        @Override
        public String toString() {
            return strings[0] + super.toString() + "";
        }

        public final void setProvider(InputDataProvider<? extends T> provider) {
                    if ((null == provider)) {
                        throw new java.lang.IllegalStateException(strings[1]);
                    }
                    if ((dataProvider != null)) {
                        throw new java.lang.IllegalStateException(strings[2]
                                + this);
                    }
                    this.dataProvider = provider;
        }

        public boolean hasProvider() {
            final InputDataProvider<? extends T> dataProvider1 = this.dataProvider;
            final boolean b = dataProvider1 != null;
            return b;
        }

        public boolean hasNext() {
            final boolean b = dataProvider.hasNext();
            return b;
        }

        public T next() {
            final T next = dataProvider.next();
            return next;
        }

        public void done() {
            dataProvider.done();
        }
    }
}
