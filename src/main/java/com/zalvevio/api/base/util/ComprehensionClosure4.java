package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.DoubleIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the values of each DoubleIterator that a meta iterator gives, in turn. */
class ComprehensionClosure4 implements DoubleIterator {

    private final Iterator<? extends DoubleIterator> metaIterator;
    private DoubleIterator current;

    ComprehensionClosure4(Iterator<? extends DoubleIterator> metaIterator) {
        this.metaIterator = metaIterator;
    }

    public boolean hasNext() {
        while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
        return current != null && current.hasNext();
    }

    public double next() {
        if (!hasNext()) throw new NoSuchElementException();
        return current.next();
    }
}
