package com.zalvevio.api.base.util.iterator;

/** An iterator that can be moved to any position. */
public interface MovableIterator {

    /**
     * Sets the index that the next call to next reads from.
     */
    void moveTo(int position);

    int getPosition();
}
