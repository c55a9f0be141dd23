/*
 * Fetches the referenced Sequence through the inherited id-path lookup and returns it as the
 * symbol source, turning persistence failures into track data errors. Serialization writes and
 * reads the inherited path state through SequenceReferenceGetterStrategyValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceReferenceGetterStrategyValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * ReferenceGetterStrategy for loading Sequence objects.
 */
public class SequenceReferenceGetterStrategy extends IdPathReferenceGetterStrategy implements Replaceable {
    @Override
    public SymbolSource get() {
        try {
            // The fetched object must be a Sequence; a PersistenceException is rethrown as
            // TrackDataAccessException.notFoundInPersistence.
            return (Sequence) fetchClcObject();
        } catch (PersistenceException e) {
            throw TrackDataAccessException.notFoundInPersistence(e);
        }
    }

    private SequenceReferenceGetterStrategy() {
        // Internal.
    }

    /**
     * Used on deserialization: it supplies an empty strategy and names
     * SequenceReferenceGetterStrategyValue as the value class to restore from.
     */
    static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new SequenceReferenceGetterStrategy();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return SequenceReferenceGetterStrategyValue.class;
        }
    };

    @Override
    public Object writeReplace() throws ObjectStreamException {
        SequenceReferenceGetterStrategyValue v = new SequenceReferenceGetterStrategyValue();
        // Only the inherited state is written; this class adds no fields.
        super.writeTo(v);
        return v;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        super.readFrom((SequenceReferenceGetterStrategyValue) value);
    }
}
