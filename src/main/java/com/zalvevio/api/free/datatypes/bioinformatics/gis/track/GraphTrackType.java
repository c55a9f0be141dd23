/*
 * Identifies graph tracks, which carry one number per position. INSTANCE is the shared one, named
 * "Graph". Because equals accepts any GraphTrackType and hashCode is fixed per class, blank
 * instances made by the resolvable and restored from GraphTrackTypeValue compare equal to
 * INSTANCE.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * The type of the tracks of numbers along the chromosomes. All instances are equal.
 */
public final class GraphTrackType extends AbstractTrackType<DoubleSource> implements Replaceable {

    private static final long serialVersionUID = 1L;

    public static final GraphTrackType INSTANCE = new GraphTrackType("Graph");

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new GraphTrackType();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return GraphTrackTypeValue.class;
        }
    };

    private GraphTrackType(String name) {
        super(name);
    }

    private GraphTrackType() {
    }

    @Override
    public Class<GraphTrack> getTrackInterface() {
        return GraphTrack.class;
    }

    @Override
    public boolean typeChecks(DoubleSource item) {
        // Any non-null DoubleSource is accepted; its values are not inspected.
        return item != null;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof GraphTrackType;
    }

    @Override
    public int hashCode() {
        // The class hash is the same for every instance, which keeps it consistent with equals.
        return GraphTrackType.class.hashCode();
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        GraphTrackTypeValue value = new GraphTrackTypeValue();
        writeReplaceAbstractTrackType(value);
        // Only the base type's state is written, since this type has no fields of its own.
        return value;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        restoreStateAbstractTrackValue((GraphTrackTypeValue) value);
    }
}
