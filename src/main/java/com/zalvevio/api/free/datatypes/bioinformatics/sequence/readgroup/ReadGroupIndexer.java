package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * Gives read groups small indices; 0 stands for no read group.
 */
public interface ReadGroupIndexer {

    /** An indexer for data without read groups: every read group gets 0. */
    ReadGroupIndexer NO_READ_GROUPS = new ReadGroupIndexer() {
        public int indexOf(ReadGroup readGroup) {
            return 0;
        }

        public ReadGroup getReadGroup(int index) {
            return null;
        }
    };

    /**
     * 0 is kept for no read group. NO_READ_GROUPS gives 0 for every group, including null.
     */
    int indexOf(ReadGroup readGroup);

    /**
     * NO_READ_GROUPS answers null for every index, 0 included.
     */
    ReadGroup getReadGroup(int index);
}
