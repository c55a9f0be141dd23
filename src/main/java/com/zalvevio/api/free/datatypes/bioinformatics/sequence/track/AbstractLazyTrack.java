package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.sequences.track.AbstractLazyTrackValue;

import java.util.Collections;
import java.util.List;

/**
 * This is basically an extension of the {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractTrack} class
 * that incorporates the generic lazy loading/storing of track data without having to know the specific implementation details of how these annotations work.
 * All of this this knowledge is incapsulated within this class so implementations of this can dynamically load and restore created objects.
 * Designers must provide general knowledge of what kind of data this contains but the specific details of which data to load and store is managed by the specific implementations.
 *
 * @param <T>    the data type
 */
public abstract class AbstractLazyTrack<T>
		extends AbstractTrack
		implements LazyReferenceUser {
	/*
	 * Subclass information
	 * ---------------------------
	 */

	/**
	 * @designer the designer of this needs to specialize this method for each type so the lazy reference can dynamically create data for these types
	 */
	protected abstract T createData();

	/*
	 * Member variables
	 * ---------------------------
	 */

	transient private LazyReference<?> lazyReferenceParent;
	private LazyReference<T> dataLazyReference;

	/*
	 * Constructors
	 * ---------------------------
	 */

	protected AbstractLazyTrack(TrackMetaData metaData, Sequence sequence) {
		super(metaData, sequence);
		dataLazyReference = new DataLazyReference();
	}

	/*
	 * Implements LazyReferenceUser
	 * ---------------------------
	 */

	/**
	 * {@inheritDoc}
	 */
	public final LazyReference<?> getLazyReferenceParent() {
		return lazyReferenceParent;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setLazyReferenceParent(LazyReference<?> lazyReferenceParent) {
		this.lazyReferenceParent = lazyReferenceParent;
	}

	/**
	 * {@inheritDoc}
	 */
	public final List<LazyReference<?>> getLazyChildren() {
		return Collections.<LazyReference<?>>singletonList(dataLazyReference);
	}

	/*
	 * Data handling
	 * ---------------------------
	 */

	/**
	 * Checks out the data reference (and calls {@link com.zalvevio.api.free.datatypes.lazyreference.LazyReference#checkOut()}).
	 * The retrieved data <b>must always</b> be checked in again by a call to {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack#checkInData(Object)}.
	 *
	 * @return the data object
	 */
	protected final T checkOutData() {
		return dataLazyReference.checkOut();
	}

	/**
	 * Checks in data (and calls {@link com.zalvevio.api.free.datatypes.lazyreference.LazyReference#checkIn(Object)}). Data should only be
	 * checked in after a call to {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack#checkOutData()},
	 * but <b>the same data</b> must be sent to this method upon checkin.
	 */
	protected final void checkInData(T data) {
		dataLazyReference.checkIn(data);
	}

	/*
	 * Data LazyReference
	 * ---------------------------
	 */

	private final class DataLazyReference
			extends LazyReference<T> {		
		private static final long serialVersionUID = -9133493372760741362L;

		DataLazyReference() {
			super(AbstractLazyTrack.this, LazyReference.getNewUniqueId()); // LazyReference id is owned by this object
		}

		DataLazyReference(String uniqueId, int id) {
			super(AbstractLazyTrack.this, uniqueId);
			setId(id);
		}

		@Override
		protected T createObject() {			
			return createData();
		}
	}

	/*
	 * Unstable code used for serialization
	 * ---------------------------
	 */

	/**
	 * Member variables are preserved when serializing this
	 */
	protected AbstractLazyTrack() {
	}

	protected final void writeReplaceAbstractLazyTrack(AbstractLazyTrackValue value) {
		super.writeReplaceAbstractTrack(value);

		value.dataReferenceUniqueId = dataLazyReference.getUniqueId();
		value.dataReferenceId = dataLazyReference.getId();
	}

	protected final void restoreStateAbstractLazyTrack(AbstractLazyTrackValue value) {
		super.restoreStateAbstractTrack(value);

		// make sure the new dataLazyReference get value.dataReferenceUniqueId and sets id to value.dataReferenceId
		dataLazyReference = new DataLazyReference(value.dataReferenceUniqueId, value.dataReferenceId);
	}

}
