/*
 * Wraps a set of per-chromosome graph tracklets into one track whose data is a DoubleSource per
 * position, and plugs it into the value-object persistence scheme. Saving goes through
 * writeReplace, which fills a GraphTrackValue with the common track state. Loading starts from the
 * blank instance the resolvable hands out and then calls restoreState with such a value. Copying
 * follows the same pattern: a blank instance receives the fields through copyFields.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Set;

/**
 * A track of graph tracklets, one number per position.
 */
public class GraphTrackImpl extends AbstractTrack<DoubleSource> implements GraphTrack, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Pairs the blank instance used for loading with GraphTrackValue, the class writeReplace
     * produces, so restoreState can cast what it is given.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new GraphTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return GraphTrackValue.class;
        }
    };

    GraphTrackImpl(Genome genome, TrackType<DoubleSource> trackType, Set<GraphTracklet> tracklets) {
        super(genome, trackType, tracklets);
    }

    private GraphTrackImpl() {
    }

    @Override
    public GraphTracklet getTracklet(Chromosome chromosome) {
        // The cast holds because the only populating constructor takes a set of GraphTracklet.
        return (GraphTracklet) getTrackletFor(chromosome);
    }

    @Override
    public String getClassKey() {
        return "GraphTrack";
    }

    @Override
    protected Track<DoubleSource> createObjectInner(Activity activity) throws InterruptedException {
        // Uses the private no-argument constructor, so the copy starts empty and gets all its
        // state from copyFields.
        GraphTrackImpl track = new GraphTrackImpl();
        copyFields(track);
        return track;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        // Throws ClassCastException if handed anything other than the GraphTrackValue that
        // writeReplace creates.
        restoreStateAbstractTrack((GraphTrackValue) value);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        GraphTrackValue value = new GraphTrackValue();
        writeReplaceAbstractTrack(value);
        return value;
    }
}
