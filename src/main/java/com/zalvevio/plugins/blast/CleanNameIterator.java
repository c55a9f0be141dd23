/*
 * Wraps an iterator of sequences and hands each one on with a name that passes Btools.isValidName.
 * A sequence whose name fails is not renamed in place: a new sequence is built from it through the
 * session's sequence factory, and that new one receives Btools.cleanName of the name. hasNext and
 * remove go straight to the wrapped iterator.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.util.Iterator;

class CleanNameIterator
implements Iterator<BasicSequence> {
    final Iterator iterator;

    CleanNameIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public BasicSequence next() {
        BasicSequence basicSequence;
        boolean bl = Btools.flowFlag;
        BasicSequence basicSequence2 = basicSequence = (BasicSequence)this.iterator.next();
        // When Btools.flowFlag is set, the element is returned as is, with no name check.
        if (bl) return basicSequence2;
        if (!Btools.isValidName(basicSequence.getName())) {
            BasicSequence basicSequence3 = basicSequence2 = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(basicSequence);
            basicSequence3.setName(Btools.cleanName(basicSequence2.getName()));
            return basicSequence3;
        }
        basicSequence2 = basicSequence;
        return basicSequence2;
    }

    @Override
    public void remove() {
        this.iterator.remove();
    }
}
