package com.zalvevio.api.free.misc;

/** Something that tells its observers when it changes. */
public interface ClcObservable {

    void addObserver(ClcObserver observer);

    /**
     * Removes every observer at once.
     */
    void removeObservers();

    void notifyObservers();
}
