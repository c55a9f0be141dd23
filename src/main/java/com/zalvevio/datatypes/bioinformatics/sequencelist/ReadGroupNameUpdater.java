/*
 * Renames a sequence list to the given prefix, a space and its read group's name, and leaves its
 * pairing settings as they are.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

class ReadGroupNameUpdater
    implements SequenceListNaming.SequenceListNameUpdater
{

    public ReadGroupNameUpdater()
    {
    }

    public void update(SequenceList sequenceList, String sequenceListPrefix)
    {
        ReadGroup readGroup = sequenceList.getReadGroup();
        String readGroupName = SequenceListNaming.ReadGroupNamer.nameOf(readGroup);
        // Same name format as PairedReadGroupUpdater; prefix "Reads" with read group name "RG1"
        // gives "Reads RG1", since the suffix adds nothing.
        sequenceList.setName((new StringBuilder()).append(sequenceListPrefix).append(" ").append(readGroupName).append(suffix).toString());
    }

    private static final String suffix = "".intern();

}
