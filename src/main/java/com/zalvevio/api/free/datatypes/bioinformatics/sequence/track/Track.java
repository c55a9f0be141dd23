/*
 * Contract for a track bound to a sequence that exposes metadata, opens sessions, clones onto
 * another sequence and allows reassigning the sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

public interface Track {
	TrackMetaData getMetaData();
	TrackSession createSession();
	Track createClone(Sequence cloneSequence, LazyReference<?> cloneLazyReferenceParent);
	Sequence getSequence();
	void setSequence(Sequence sequence);
}
