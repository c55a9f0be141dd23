/*
 * Identifies match tracks, whose items are alignments. INSTANCE is the shared one, named "Match".
 * Any MatchTrackType equals any other, and all share the class hash, so an instance rebuilt from
 * MatchTrackTypeValue through the resolvable behaves like INSTANCE in maps and comparisons.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * The type of the tracks of matches against a reference sequence. All instances are equal.
 */
public final class MatchTrackType extends AbstractTrackType<ScatteredLocalAlignment> implements Replaceable {

    private static final long serialVersionUID = 1L;

    public static final MatchTrackType INSTANCE = new MatchTrackType("Match");

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new MatchTrackType();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return MatchTrackTypeValue.class;
        }
    };

    private MatchTrackType(String name) {
        super(name);
    }

    private MatchTrackType() {
    }

    @Override
    public Class<MatchTrack> getTrackInterface() {
        return MatchTrack.class;
    }

    @Override
    public boolean typeChecks(ScatteredLocalAlignment item) {
        // Any non-null alignment is accepted; its contents are not checked.
        return item != null;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof MatchTrackType;
    }

    @Override
    public int hashCode() {
        // This hash is constant across instances, which matches equals.
        return MatchTrackType.class.hashCode();
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        MatchTrackTypeValue value = new MatchTrackTypeValue();
        writeReplaceAbstractTrackType(value);
        // Only the base state is stored, because this type adds no fields of its own.
        return value;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        restoreStateAbstractTrackValue((MatchTrackTypeValue) value);
    }
}
