/*
 * Base track that holds a track's metadata and its sequence, takes its identity from the metadata,
 * and builds copies through the metadata's descriptor. Subclasses supply createSession;
 * createClone uses it to get a data source, then hands a fresh metadata copy, the clone sequence
 * and the parent reference to TrackDescriptor.createTrack. For serialization, the write and
 * restore hooks carry only the metadata.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.track.AbstractTrackValue;

/**
 * Internal implementation of the interface {@link Track}.
 * It defines a general track implementation for use with the system tracks.
 */
public abstract class AbstractTrack implements Track, Replaceable {
	private TrackMetaData trackMetaData;
	/**
	 * Transient, and restoreStateAbstractTrack does not set it, so after a restore this is null
	 * until setSequence is called.
	 */
	transient private Sequence sequence;

	protected AbstractTrack(TrackMetaData trackMetaData, Sequence sequence) {
		this.trackMetaData = trackMetaData;
		this.sequence = sequence;
	}

	/**
	 * {@inheritDoc}
	 */
	public final TrackMetaData getMetaData() {
		return trackMetaData;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setSequence(Sequence sequence) {
		this.sequence = sequence;
	}

	/**
	 * {@inheritDoc}
	 */
	public final Sequence getSequence() {
		return sequence;
	}

	/**
	 * {@inheritDoc}
	 */
	public final Track createClone(Sequence cloneSequence, LazyReference<?> cloneLazyReferenceParent) {
		TrackSession session = createSession();
		TrackDataSource dataSource = session.createDataSource();
		// The copy constructor draws a new id instead of copying this track's id, and equals
		// compares ids, so the clone's identity is its own.
		return trackMetaData.getTrackDescriptor().createTrack(new TrackMetaData(trackMetaData), cloneSequence, cloneLazyReferenceParent, dataSource);
	}

	public final int hashCode() {
		return trackMetaData.hashCode();
	}

	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Track)) {
			return false;
		}
		Track track = (Track) o;
		return trackMetaData.equals(track.getMetaData());
	}

	/*
	 * Unstable code used for serialization
	 * ---------------------------
	 */

	/**
	 * Member variables are preserved when serializing this
	 */
	protected AbstractTrack() {
	}

	protected final void writeReplaceAbstractTrack(AbstractTrackValue value) {
		value.trackMetaData = trackMetaData;
	}

	protected final void restoreStateAbstractTrack(AbstractTrackValue value) {
		trackMetaData = (TrackMetaData) value.trackMetaData;
	}
}
