/*
 * Shows a numeric graph computed along a Sequence as a tracklet on a graph track. The graph field
 * is the only state of its own: createObjectInner copies it, writeReplace and restoreState move it
 * through SequenceGraphTrackletValue, and SequenceGraphTools.asDoubleSource combines it with the
 * referenced sequence into values. Both asDoubleSource and createTrackSession refuse a sequence
 * whose length no longer matches the tracklet. Sessions wrap those values in a DoubleTrackSession,
 * with a GranularityTrackSession layered on for any granularity other than ONE.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class SequenceGraphTracklet
        extends AbstractClcObjectTracklet<DoubleSource>
        implements GraphTracklet, Replaceable
{
    private static final long serialVersionUID = 1L;
    private static final String classKey;
    /**
     * Set only by restoreState or by createObjectInner on a copy; the private constructor leaves
     * it null until one of those runs.
     */
    private SequenceGraph graph;

    @Override
    public GraphTrack getTrack() {
        return (GraphTrack) getContainerObject();
    }

    @Override
    public DoubleSource asDoubleSource() {
        Sequence sequence = (Sequence) getReferencedObject();
        if (sequence.getLength() != getLength()) {
            throw TrackDataAccessException.lengthChanged(sequence);
        }
        return SequenceGraphTools.asDoubleSource(sequence, graph);
    }

    @Override
    protected SequenceGraphTracklet createObjectInner(Activity activity) throws InterruptedException {
        SequenceGraphTracklet tracklet = new SequenceGraphTracklet();
        super.copyFields(tracklet);
        // The copy shares the same graph object rather than a duplicate.
        tracklet.graph = graph;
        return tracklet;
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        Sequence sequence = (Sequence) getReferencedObject();
        if (sequence.getLength() != getLength()) {
            throw TrackDataAccessException.lengthChanged(sequence);
        }

        // A fixed display range is used only when both ends are fixed; for example, a fixed
        // minimum of 0 with no fixed maximum gives a null minMax.
        Double fixedMin = graph.getMinIfFixed();
        Double fixedMax = graph.getMaxIfFixed();
        DoubleDouble minMax;
        if (fixedMin != null && fixedMax != null) {
            minMax = new DoubleDouble(fixedMin, fixedMax);
        } else {
            minMax = null;
        }
        DoubleTrackSession session = new DoubleTrackSession(executor, SequenceGraphTools.asDoubleSource(sequence, graph), minMax, this);
        // ONE returns the value session directly; coarser granularities wrap it.
        if (Granularity.ONE == granularity) {
            return session;
        }
        return new GranularityTrackSession(executor, session, granularity);
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    /**
     * Used on deserialization: it supplies an empty tracklet and names SequenceGraphTrackletValue
     * as the value class to restore from.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new SequenceGraphTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return SequenceGraphTrackletValue.class;
        }
    };

    private SequenceGraphTracklet() {
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        SequenceGraphTrackletValue sgtv = (SequenceGraphTrackletValue) value;
        super.restoreStateAbstractClcObjectTracklet(sgtv);
        // The stored graph is cast back to SequenceGraph after the superclass state is restored.
        graph = (SequenceGraph) sgtv.graph;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        SequenceGraphTrackletValue sgtv = new SequenceGraphTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(sgtv);
        // The graph goes into the value object alongside the superclass state so restoreState can
        // bring it back.
        sgtv.graph = graph;
        return sgtv;
    }

    @Override
    public TrackCursor<DoubleSource> getCursor() {
        // The cursor yields one item spanning 0 to the tracklet length; get calls asDoubleSource
        // each time, so the length check runs on every call.
        return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
            @Override
            public DoubleSource get() {
                return SequenceGraphTracklet.this.asDoubleSource();
            }

            @Override
            public int getStart() {
                return 0;
            }

            @Override
            public int getEnd() {
                return SequenceGraphTracklet.this.getLength();
            }
        });
    }

    static {
        // The key is built once at class load, each character combined with a mask chosen by
        // position modulo 5, then interned.
        char[] keyChars = "".toCharArray();
        for (int i = 0; i < keyChars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 101;
                    break;
            }
            keyChars[i] = (char) ((int) keyChars[i] ^ mask);
        }
        classKey = new String(keyChars).intern();
    }
}
