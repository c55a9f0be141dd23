/*
 * Adapts an untyped iterator into an Iterator of BasicSequence by casting each element as it is
 * returned; hasNext and next delegate directly, and remove does nothing.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.util.Iterator;

class BasicSequenceIterator
implements Iterator<BasicSequence> {
    final Iterator subjectListIter;

    BasicSequenceIterator(Iterator iterator) {
        this.subjectListIter = iterator;
    }

    @Override
    public BasicSequence next() {
        return (BasicSequence)this.subjectListIter.next();
    }

    @Override
    public boolean hasNext() {
        return this.subjectListIter.hasNext();
    }

    @Override
    public void remove() {
    }
}
