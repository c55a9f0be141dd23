/*
 * Supplies default grouping on top of a subclass's single-sequence iterator. Every group it yields
 * holds one sequence, and counts are reported only for that group size.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Iterator;

/**
 * Base for accessors; holds the reusable single and pair groups.
 */
public abstract class AbstractBasicSequenceAccessor implements BasicSequenceAccessor {

    public static boolean a;

    protected final BasicSequenceGroup SINGLETON = new BasicSequenceGroup(1);
    protected final BasicSequenceGroup PAIR = new BasicSequenceGroup(2);

    public boolean knowsGroupedBasicSequenceCounts() {
        return false;
    }

    public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
        // Any group size other than 1 counts as 0, since every group this class yields holds
        // exactly one sequence.
        return groupSize == 1 ? getBasicSequenceCount(type) : 0L;
    }

    public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
        final Iterator<BasicSequence> it = getBasicSequenceIterator(type);
        return new Iterator<BasicSequenceGroup>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public BasicSequenceGroup next() {
                // Each call refills and returns the same SINGLETON object, so a caller must copy
                // the element out before calling next again. readGroup is cleared each time.
                SINGLETON.sequenceCount = 1;
                SINGLETON.elements[0] = it.next();
                SINGLETON.readGroup = null;
                return SINGLETON;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
