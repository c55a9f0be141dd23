package com.zalvevio.api.base.util;

import com.zalvevio.api.base.process.Activity;

import java.util.Iterator;

/** Passes the elements of an iterator on and reports the share of them taken to an activity. */
class IteratorToolsClosure9<E> implements Iterator<E> {

    private final Iterator<E> inner;
    private final Activity activity;
    private final int units;
    private int taken;

    IteratorToolsClosure9(Iterator<E> inner, Activity activity, int unitsInInner) {
        this.inner = inner;
        this.activity = activity;
        this.units = unitsInInner;
    }

    public boolean hasNext() {
        return inner.hasNext();
    }

    public E next() {
        E e = inner.next();
        taken++;
        if (units > 0) activity.setProgress(Math.min(1.0, (double) taken / units));
        return e;
    }

    public void remove() {
        inner.remove();
    }
}
