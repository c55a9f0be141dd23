package com.zalvevio.api.base.algorithm;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Helper class for putting data on output channels.
 *
 */
public final class OutputChannels {

    /**
     * Creates a default output channel as a direct output channel.
     *
     * @param output The name of the output that the channel sends information to.
     * @param niceName The nice name presented to the user.
     * @param type The type of the data.
     * @param info The ancillary information about the channel.
     * @param <T> The type of the data.
     * @return An output channel.
     */
    public static <T> OutputChannel<T> createDefaultChannel(String output, String niceName, Class<T> type, String info) {
        return new DirectOutputChannel<T>(output, niceName, type, info);
    }

    /**
     * Will send information to the given output channel that no more data is coming to the channel.  Will first call
     * <code>startPosting()</code> then <code>endPosting()</code> immediately.
     *
     * @param outCh The channel to post on.
     * @param <T> The type of the data.
     */
    public static <T> void postNothing(OutputChannel<T> outCh) {
        outCh.startPosting();
        outCh.endPosting();
    }

    /**
     * Will send the given data to the given output channel.  Will first call <code>startPosting()</code> then send the
     * data via <code>postOutputObject(data)</code> and then <code>endPosting()</code>.
     *
     * @param outCh The channel to post to.
     * @param data The object to send.
     * @param <T> The type of the data.
     */
    public static <T> void postSingleton(OutputChannel<T> outCh, T data) {
        outCh.startPosting();
        outCh.postOutputObject(data);
        outCh.endPosting();
    }

    /**
     * Will send information to the given output channel with the given collection.  Will first call
     * <code>startPosting()</code> then send all the objects from the collection via <code>postOutputObject()</code> and
     * then at last <code>endPosting()</code>.
     *
     * @param outCh The channel to post to.
     * @param data The collection to send.
     * @param <T> The type of the data.
     */
    public static <T> void postAll(OutputChannel<T> outCh, Collection<? extends T> data) {
        postAll(outCh, data.iterator());
    }

    /**
     * Will send information to the given output channel with the given iterator.  Will first call
     * <code>startPosting()</code> then send all the objects from the iterator via <code>postOutputObject()</code> and
     * then at last <code>endPosting()</code>.
     *
     * @param outCh The channel to post to.
     * @param data The iterator to send.
     * @param <T> The type of the data.
     */
    public static <T> void postAll(OutputChannel<T> outCh, Iterator<? extends T> data) {
        outCh.startPosting();
        while (data.hasNext()) {
            outCh.postOutputObject(data.next());
        }
        outCh.endPosting();
    }

    /**
     * Direct output channel, this channel just forwards all the data to the underlying output data handlers.
     */
    private static final class DirectOutputChannel<T> extends AbstractChannel<T> implements OutputChannel<T> {

        private final List<OutputDataHandler<? super T>> handlers = new CopyOnWriteArrayList<OutputDataHandler<? super T>>();
        private OutputDataHandler<? super T> singleHandler; // optimization for most common case
        private boolean postingStarted = false;

        // Message texts are stored encoded and decoded when the class is loaded.
        private static final String[] strings = {
                decode(""),
                decode("")
        };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        protected DirectOutputChannel(String output, String niceName, Class<T> type, String info) {
            super(output, niceName, type, info);
        }

        public boolean hasHandlers() {
            final boolean x = !handlers.isEmpty();
            return x;
        }

        public void addHandler(OutputDataHandler<? super T> handler) {
            checkState(false);
            handlers.add(handler);
        }

        public void startPosting() {
                    checkState(false);
                    for (final OutputDataHandler<? super T> handler : handlers) {
                        handler.startPosting();
                    }
                    this.singleHandler = (handlers.size() == 1) ? handlers.get(0)
                            : null;
                    this.postingStarted = true;
        }

        public void postOutputObject(final T data) {
                    checkState(true);

                    if (null != singleHandler) {
                        singleHandler.postOutputObject(data);
                        return;
                    }

                    for (final Iterator<OutputDataHandler<? super T>> i = this.handlers
                            .iterator(); i.hasNext(); ) {
                        final OutputDataHandler<? super T> outputHandler = i
                                .next();
                        outputHandler.postOutputObject(data);
                    }
        }

        public void endPosting() {
                    checkState(true);
                    for (final OutputDataHandler<? super T> handler : handlers) {
                        handler.endPosting();
                    }
                    postingStarted = false;
        }

        // utility method to check class state: Basically, fail if not in 
        // the correct state.
        private void checkState(final boolean wantStarted) {
            if (postingStarted != wantStarted) {
                throw new IllegalStateException(strings[1]);
            }
        }

        @Override
        public String toString() {
            return strings[0] + super.toString() + "";
        }
    }

}
