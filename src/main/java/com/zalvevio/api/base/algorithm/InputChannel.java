/*
 * Pull side of a channel: set a provider, read items, then call done.
 */
package com.zalvevio.api.base.algorithm;

public interface InputChannel<T> extends Channel<T> {

    void setProvider(InputDataProvider<? extends T> provider);

    boolean hasProvider();

    boolean hasNext();

    T next();

    void done();
}
