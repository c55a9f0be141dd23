/*
 * Callback for receiving change notices from a ClcObservable.
 */
package com.zalvevio.api.free.misc;

public interface ClcObserver {

    void update(ClcObservable observable);
}
