/*
 * Describes a kind of track: it builds tracks from metadata, sequence, lazy-reference parent and
 * data source, and reports coverage and value type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

public interface TrackDescriptor {	
	Track createTrack(TrackMetaData metaData, Sequence sequence, LazyReference<?> lazyReferenceParent, TrackDataSource sequenceDataSource);
    ContentCoverage getContentCoverage();

    /** The type of the values the track holds. */
    Class<?> getContentType();
}
