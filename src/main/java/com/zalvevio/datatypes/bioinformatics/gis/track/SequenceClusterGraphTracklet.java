/*
 * Presents a sequence cluster graph as a numeric track over the cluster's main sequence. Values
 * come from SequenceClusterGraphTools, and asDoubleSource first checks that the main sequence
 * still has this tracklet's length, since the graph only fits the sequence it was built on. Track
 * sessions wrap that source, with fixed bounds when the graph has both, and add granularity
 * wrapping when it is not ONE. The cursor yields one item covering the whole track, and the graph
 * is carried through copying and serialization via a value object.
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class SequenceClusterGraphTracklet  extends AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet, Replaceable{

    private static final long serialVersionUID = 1L;
    /**
     * Set only by restoreState or createObjectInner; the private constructor leaves it null, so
     * both asDoubleSource and createTrackSession need it set first.
     */
    private SequenceClusterGraph graph;

    @Override
    public GraphTrack getTrack() {
        return (GraphTrack)getContainerObject();
    }

    public DoubleSource asDoubleSource(){
        SequenceCluster sc = (SequenceCluster)getReferencedObject();
        // The SequenceClusterGraph is valid ONLY for the sequence that it is made against!
        if (getLength() != sc.getMainSequenceLength()){
            // For example, a tracklet of length 5000 over a main sequence now 5020 long throws
            // here rather than reading the graph against the wrong positions.
            throw TrackDataAccessException.lengthChanged(sc.getMainSequence());
        }
        return SequenceClusterGraphTools.asDoubleSource(sc, graph, true);
    }

    @Override
    protected SequenceClusterGraphTracklet createObjectInner(Activity activity) throws InterruptedException {
        SequenceClusterGraphTracklet ts = new SequenceClusterGraphTracklet();
        super.copyFields(ts);
        // The copy shares the same graph reference.
        ts.graph = graph;
        return ts;
    }


    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity){

        Double min = graph.getMinIfFixed();
        Double max = graph.getMaxIfFixed();
        // Bounds are passed only when both are fixed; for example, min 0.0 and max 1.0 give a
        // pair, while a null max passes null.
        DoubleDouble minAndMax = ( min != null && max != null ) ? new DoubleDouble(min, max) : null;
        DoubleTrackSession trackSession = new
                DoubleTrackSession(executor, asDoubleSource(), minAndMax, this);
        if (Granularity.ONE == granularity){
            return trackSession;
        }else{
            // Any granularity other than ONE wraps the base session, which reads at
            // single-position resolution.
            return new GranularityTrackSession(executor, trackSession, granularity);
        }
    }

    @Override
    public TrackCursor<DoubleSource> getCursor(){
        return TrackCursorTools.singleton(
                new TrackItem<DoubleSource>() {
                    @Override
                    public DoubleSource get() {
                        // The source is built on each get call, so the length check repeats every
                        // time the item is read.
                        return asDoubleSource();
                    }
                    @Override
                    public int getStart() {
                        return 0;
                    }
                    @Override
                    public int getEnd() {
                        // The single item spans from 0 to the tracklet's length, covering the
                        // whole track.
                        return getLength();
                    }
                }
                );
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }

    /**
     * Private, so instances come only from createObjectInner or the resolvable factory.
     */
    private SequenceClusterGraphTracklet() {
        super();
    }

    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        SequenceClusterGraphTrackletValue view = (SequenceClusterGraphTrackletValue)obj;
        super.restoreStateAbstractClcObjectTracklet(view);
        // The graph is restored after the base fields, mirroring the order writeReplace uses.
        this.graph = (SequenceClusterGraph) view.graph;
    }

    @Override
    public  Object writeReplace() throws ObjectStreamException {
        SequenceClusterGraphTrackletValue view = new SequenceClusterGraphTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(view);
        view.graph = graph;
        return view;
    }

    private static final String CLASS_KEY;

    // The class key is stored XOR-encoded and decoded once when the class is loaded.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 81;
                    break;
            }
            // The key cycles through five values by position modulo 5; for example, index 6 gives
            // 6 % 5 = 1 and so uses 55.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        CLASS_KEY = new String(chars).intern();
    }

    /**
     * Pairs the value class produced by writeReplace with a factory for bare instances whose
     * restoreState can fill them.
     */
    public static final Resolvable resolvable = new Resolvable(){
        @Override
        public Class<?> getValueObjectClass(){
            return SequenceClusterGraphTrackletValue.class;
        }
        @Override
        public Replaceable getReplaceable() {
            return new SequenceClusterGraphTracklet();
        }
    };

}
