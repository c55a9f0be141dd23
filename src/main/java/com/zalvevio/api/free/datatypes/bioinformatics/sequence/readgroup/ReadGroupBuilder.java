/*
 * Fluent builder for a ReadGroup: each setter returns the builder, so calls can be chained, and
 * build returns the read group assembled from the values set.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

/**
 * Sets up a read group; {@link #build()} gives it.
 */
public interface ReadGroupBuilder {

    ReadGroupBuilder setId(String id);

    ReadGroupBuilder setPlatform(ReadGroupPlatform platform);

    ReadGroupBuilder setSample(String sample);

    ReadGroupBuilder setPredictedMedianInsertSize(Integer size);

    ReadGroupBuilder setMinDistance(Integer distance);

    ReadGroupBuilder setMaxDistance(Integer distance);

    ReadGroupBuilder setReadOrientation(PairedSequenceListTools.ReadOrientation orientation);

    ReadGroup build();
}
