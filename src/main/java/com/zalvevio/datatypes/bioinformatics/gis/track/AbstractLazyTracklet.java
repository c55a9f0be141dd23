package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.gis.track.AbstractLazyTrackletValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Superclass for all Tracklet implementations that contains a lazy loadable
 * reference to a data object. Sub-classes should store the data
 * themselves in the data object but NOT refer to it with a java instance
 * variable. Use the provided {@link #checkOutData()} and
 * {@link #checkInData(Object)} for this purpose.
 */
abstract class AbstractLazyTracklet<D, I> extends AbstractTracklet<I> implements LazyReferenceUser {

	private static final long serialVersionUID = 1L;

	/**
	 * A LazyReference for the data object, created on demand by
	 * {@link AbstractLazyTracklet#createDataObject()}.
	 */
	private final class DataReference extends LazyReference<D> {

		private static final long serialVersionUID = 1L;

		public DataReference() {
			// A new unique id means the data object is not yet persisted and will be built by
			// createDataObject when first checked out.
			super(AbstractLazyTracklet.this, LazyReference.getNewUniqueId());
		}

		public DataReference(String uniqueId, int id) {
			super(AbstractLazyTracklet.this, uniqueId);
			setId(id);
		}

		@Override
		protected D createObject() {
			return createDataObject();
		}

	}

	private DataReference dataRef;

	protected abstract D createDataObject();

	AbstractLazyTracklet(Chromosome chromosome) {
		super(chromosome);
		dataRef = new DataReference();
	}

	@Override
	public void copyFields(final AbstractClcObject obj) {
		AbstractLazyTracklet<D, I> rcvr = (AbstractLazyTracklet<D, I>) obj;
		// The copy gets a fresh reference with a new unique id, so it never shares the source's
		// data object; its data is created on demand through its own createDataObject.
		rcvr.dataRef = rcvr.new DataReference();
		super.copyFields(rcvr);
	}

	/**
	 * Checks out and returns data held by this tracklet. Remember to finally
	 * check it in.
	 * 
	 * @return the requested data object.
	 * @throws {@link TrackDataAccessException} if the underlying data couldn't be found in the persistence.
	 */
	protected final D checkOutData() {
		try {
			return (D) dataRef.checkOut();
		} catch (PersistenceExceptionUnchecked e) {
			// Persistence failures are rethrown as the track-level exception declared for callers.
			throw TrackDataAccessException.notFoundInPersistence(e);
		}
	}

	protected final void checkInData(final D data) {
		dataRef.checkIn(data);
	}

	@Override
	public List<LazyReference<?>> getLazyChildren() {
		// The data reference is the only lazy child of this tracklet.
		return Collections.<LazyReference<?>> singletonList(dataRef);
	}

	public abstract TrackCursor<I> getCursor();

	/**
	 * Used before restoreStateAbstractLazyTracklet, which must set dataRef before any data access.
	 */
	AbstractLazyTracklet() {
	}

	protected final void restoreStateAbstractLazyTracklet(AbstractLazyTrackletValue value) {
		super.restoreStateAbstractTracklet(value);
		// Rebinds to the persisted data by its stored unique id and id, so checking out loads the
		// existing object instead of creating one.
		dataRef = new DataReference(value.dataUniqueId, value.dataId);
	}

	protected final void writeReplaceAbstractLazyTracklet(AbstractLazyTrackletValue value)
			throws ObjectStreamException {
		super.writeReplaceAbstractTracklet(value);
		// Only the identifiers are written, not the data; restoreStateAbstractLazyTracklet
		// rebuilds the reference from these two values.
		value.dataUniqueId = dataRef.getUniqueId();
		value.dataId = dataRef.getId();
	}
}
