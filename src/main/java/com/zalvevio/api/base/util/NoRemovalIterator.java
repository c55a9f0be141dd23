package com.zalvevio.api.base.util;

import java.util.Iterator;

/** An iterator that does not support {@link #remove()}. */
public abstract class NoRemovalIterator<E> implements Iterator<E> {

    /**
     * Final, so subclasses cannot turn removal on.
     */
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
