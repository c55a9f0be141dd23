/*
 * Describes a read group: an identifier with no setter, plus platform, sample and predicted median
 * insert size. It also holds the minimum and maximum distance and the orientation of read pairs,
 * the orientation using the same enum as paired sequence lists. All values except the id can be
 * changed through the setters, and createObject returns a ReadGroup.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;
import java.io.ObjectStreamException;

public interface ReadGroup {

    ReadGroupId getId();

    ReadGroupPlatform getPlatform();

    String getSample();

    Integer getPredictedMedianInsertSize();

    Integer getMinDistance();

    Integer getMaxDistance();

    /**
     * Shares the orientation type with PairedSequenceListTools.PairedInfo.
     */
    PairedSequenceListTools.ReadOrientation getReadOrientation();

    void setPlatform(final ReadGroupPlatform readGroupPlatform);

    void setSample(final String sample);

    void setPredictedMedianInsertSize(final Integer predictedMediumInsertSize);

    void setMinDistance(final Integer minDistance);

    void setMaxDistance(final Integer maxDistance);

    void setReadOrientation(final PairedSequenceListTools.ReadOrientation readOrientation);

    ReadGroup createObject();

}
