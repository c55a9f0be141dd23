/*
 * Push side of a channel: add handlers, then start posting, post objects and end posting.
 */
package com.zalvevio.api.base.algorithm;

public interface OutputChannel<T> extends Channel<T> {

    void addHandler(OutputDataHandler<? super T> handler);

    void startPosting();

    void postOutputObject(T data);

    void endPosting();
}
