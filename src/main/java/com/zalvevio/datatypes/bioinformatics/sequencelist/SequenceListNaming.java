package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Naming of the sequence lists made per read group.
 */
final class SequenceListNaming {

    private SequenceListNaming() {
    }

    /** Names a list from a prefix and what the list holds. */
    interface SequenceListNameUpdater {
        void update(SequenceList sequenceList, String sequenceListPrefix);
    }

    /** The name of a read group in list names. */
    static final class ReadGroupNamer {
        private ReadGroupNamer() {
        }

        static String nameOf(ReadGroup readGroup) {
            // No read group gives an empty name.
            if (readGroup == null)
                return "";
            String id = readGroup.getId().asString();
            // The sample is appended only when set and different from the id; id "A" with sample
            // "S1" gives "A (S1)".
            return readGroup.getSample() == null || readGroup.getSample().equals(id) ? id : id + " (" + readGroup.getSample() + ")";
        }
    }
}
