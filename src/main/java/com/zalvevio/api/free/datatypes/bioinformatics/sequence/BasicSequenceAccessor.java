package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.Iterator;

/**
 * Gives access to the sequences of a {@link BasicSequenceAccessible}, singly or grouped (e.g. read pairs).
 */
public interface BasicSequenceAccessor {

    BasicSequenceAccessible getBasicSequenceAccessible();

    long getBasicSequenceCount(SequenceType type);

    Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type);

    Iterator<Sequence> getSequenceIterator(SequenceType type);

    boolean knowsGroupedBasicSequenceCounts();

    long getGroupedBasicSequenceCount(SequenceType type, int groupSize);

    Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type);

    /**
     * A group of sequences that belong together; the iterators reuse one instance per group size.
     */
    class BasicSequenceGroup {
        public final BasicSequence[] elements;
        /**
         * The number of elements in use.
         */
        public int sequenceCount;
        public ReadGroup readGroup;

        public BasicSequenceGroup(int size) {
            // The size is fixed. A group with fewer sequences says so through sequenceCount.
            elements = new BasicSequence[size];
        }

        public int getSize() {
            return elements.length;
        }
    }
}
