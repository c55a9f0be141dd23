/*
 * Names a sequence list after its read group and marks it as paired, passing only as much pairing
 * detail as the read group defines.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

class PairedReadGroupUpdater
    implements SequenceListNaming.SequenceListNameUpdater
{

    public PairedReadGroupUpdater()
    {
    }

    public void update(SequenceList sequenceList, String sequenceListPrefix)
    {
        boolean b;
        b = DefaultSequenceListFactory.cancelled;
        ReadGroup readGroup = sequenceList.getReadGroup();
        String readGroupName = SequenceListNaming.ReadGroupNamer.nameOf(readGroup);
        // The name is the prefix, one space, the read group name and an empty suffix; prefix
        // "Reads" with read group name "RG1" gives "Reads RG1".
        sequenceList.setName((new StringBuilder()).append(sequenceListPrefix).append(" ").append(readGroupName).append(suffix).toString());
        // Without a read group or a read orientation, the list is marked paired with no
        // orientation or distances.
        if (!b && (readGroup == null || readGroup.getReadOrientation() == null))
        {
            PairedSequenceListTools.setPairedSequenceList(sequenceList);
            return;
        }
        Integer distance = readGroup.getMinDistance();
        if (!b)
        {
            // Without a minimum distance, only the orientation is set, and the maximum is never
            // read.
            if (distance == null)
            {
                PairedSequenceListTools.setPairedSequenceList(sequenceList, readGroup.getReadOrientation());
                return;
            }
            distance = readGroup.getMaxDistance();
        }
        // Distances are passed only when both minimum and maximum are present; a minimum with no
        // maximum falls through to the orientation-only call below.
        if (distance != null)
        {
            PairedSequenceListTools.setPairedSequenceList(sequenceList, readGroup.getReadOrientation(), readGroup.getMinDistance().intValue(), readGroup.getMaxDistance().intValue());
            if (!b)
                return;
        }
        PairedSequenceListTools.setPairedSequenceList(sequenceList, readGroup.getReadOrientation());
    }

    private static final String suffix = "".intern();

}
