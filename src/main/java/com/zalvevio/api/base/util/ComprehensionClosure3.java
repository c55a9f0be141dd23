package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the values of each IntegerIterator that a meta iterator gives, in turn. */
class ComprehensionClosure3 implements IntegerIterator {

    private final Iterator<? extends IntegerIterator> metaIterator;
    private IntegerIterator current;

    ComprehensionClosure3(Iterator<? extends IntegerIterator> metaIterator) {
        this.metaIterator = metaIterator;
    }

    public boolean hasNext() {
        while ((current == null || !current.hasNext()) && metaIterator.hasNext()) current = metaIterator.next();
        return current != null && current.hasNext();
    }

    public int next() {
        if (!hasNext()) throw new NoSuchElementException();
        return current.next();
    }
}
