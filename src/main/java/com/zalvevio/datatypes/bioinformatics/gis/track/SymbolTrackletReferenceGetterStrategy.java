/*
 * Resolves a stored symbol tracklet through the inherited id-path lookup and returns its symbol
 * source. The lookup is repeated on every get(). A persistence failure surfaces as a
 * TrackDataAccessException. Serialization stores only the inherited reference state in a
 * SymbolTrackReferenceGetterStrategyValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolTrackReferenceGetterStrategyValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * Reference getter strategy that resolves a symbol tracklet and returns its symbol source.
 *
 */
class SymbolTrackletReferenceGetterStrategy extends IdPathReferenceGetterStrategy implements Replaceable {

	/**
	 * Package-private factory that pairs a blank strategy with its value class for restoration.
	 */
	static final Resolvable resolvable = new Resolvable() {
		public Replaceable getReplaceable() {
			return new SymbolTrackletReferenceGetterStrategy();
		}
		public Class<?> getValueObjectClass() {
			return SymbolTrackReferenceGetterStrategyValue.class;
		}
	};

	
	private SymbolTrackletReferenceGetterStrategy() {
	}
	
	public SymbolSource get() {
		try {
			// The fetched object must be a SymbolTracklet, or this cast throws ClassCastException.
			SymbolTracklet st = (SymbolTracklet)fetchClcObject();
			return st.asSymbolSource();
		} catch (PersistenceException e) {
			// Because get() declares no checked exceptions, the PersistenceException is rethrown
			// as a TrackDataAccessException built by notFoundInPersistence.
			throw TrackDataAccessException.notFoundInPersistence(e);
		}
	}


	public Object writeReplace() throws ObjectStreamException {
		SymbolTrackReferenceGetterStrategyValue value = new SymbolTrackReferenceGetterStrategyValue();
		// The inherited writeTo copies the id-path reference into the value; readFrom in
		// restoreState reads it back.
		super.writeTo(value);
		return value;
	}
	public void restoreState(Object object) throws ObjectStreamException {
		SymbolTrackReferenceGetterStrategyValue value = (SymbolTrackReferenceGetterStrategyValue)object;
		super.readFrom(value);
	}

}
