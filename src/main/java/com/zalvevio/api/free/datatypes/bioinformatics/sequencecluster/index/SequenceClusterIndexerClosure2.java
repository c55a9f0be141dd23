package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SequenceClusterIndexerClosure2 implements Iterator<SequenceLocator> {

    final int start;
    final int end;
    final SequenceClusterIndexer owner;
    private int index;

    SequenceClusterIndexerClosure2(SequenceClusterIndexer owner, int start, int end) {
        this.owner = owner;
        this.start = start;

        this.end = end;
        index = start;
    }

    public boolean hasNext() {
        return index < end;
    }

    public SequenceLocator next() {
        if (index == end)
            throw new NoSuchElementException();
        return owner.locatorFor(index++);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
