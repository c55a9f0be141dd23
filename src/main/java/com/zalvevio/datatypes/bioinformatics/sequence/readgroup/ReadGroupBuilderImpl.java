/*
 * Collects read-group fields into one ReadGroupImpl through chained setters. On build it checks
 * that an id was given, lets the group adjust its distances and returns the object the group
 * creates.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;

/**
 * Builds a {@link ReadGroupImpl}; the id is required.
 */
final class ReadGroupBuilderImpl implements ReadGroupBuilder {

    private final ReadGroupImpl readGroup = new ReadGroupImpl();
    /**
     * Records that setId was called, whatever the value passed.
     */
    private boolean hasId;

    public ReadGroupBuilder setId(String id) {
        readGroup.setId(id);
        hasId = true;
        return this;
    }

    public ReadGroupBuilder setPlatform(ReadGroupPlatform platform) {
        readGroup.setPlatform(platform);
        return this;
    }

    public ReadGroupBuilder setSample(String sample) {
        readGroup.setSample(sample);
        return this;
    }

    public ReadGroupBuilder setPredictedMedianInsertSize(Integer size) {
        readGroup.setPredictedMedianInsertSize(size);
        return this;
    }

    public ReadGroupBuilder setMinDistance(Integer distance) {
        readGroup.setMinDistance(distance);
        return this;
    }

    public ReadGroupBuilder setMaxDistance(Integer distance) {
        readGroup.setMaxDistance(distance);
        return this;
    }

    public ReadGroupBuilder setReadOrientation(PairedSequenceListTools.ReadOrientation orientation) {
        readGroup.setReadOrientation(orientation);
        return this;
    }

    public ReadGroup build() {
        // build without setId throws IllegalStateException; every build call runs adjustDistances
        // and then createObject on the same ReadGroupImpl.
        if (!hasId)
            throw new IllegalStateException("A read group needs an id");
        readGroup.adjustDistances();
        return readGroup.createObject();
    }
}
