/*
 * Represents a match track over a genome, holding one MatchTracklet per chromosome through
 * AbstractTrack. Per-chromosome lookups take the tracklet that getTrackletFor finds and cast it to
 * MatchTracklet. Copying and serialization pass every piece of state to the superclass.
 * MatchTrackValue is the serialized form, and the Resolvable creates an empty instance for
 * restoreState to fill.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Set;

@SuppressWarnings("UnusedDeclaration")
public class MatchTrackImpl extends AbstractTrack<ScatteredLocalAlignment> implements MatchTrack, Replaceable {
    private static final long serialVersionUID = 1L;

    MatchTrackImpl(Genome genome, TrackType<ScatteredLocalAlignment> trackType, Set<MatchTracklet> trackletSet) {
        super(genome, trackType, trackletSet);
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    private static final String classKey = "OZ[H%oUVTWMQJ";

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new MatchTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return MatchTrackValue.class;
        }
    };

    @Override
    public MatchTracklet getTracklet(Chromosome chromosome) {
        // The cast assumes every tracklet stored in this track is a MatchTracklet, as the
        // constructor's set type requires.
        return (MatchTracklet) getTrackletFor(chromosome);
    }

    @Override
    public SymbolSource getReferenceSequence(Chromosome forChromosome) {
        // The reference is not stored on the track; it is taken from the chromosome's tracklet
        // each time.
        return ((MatchTracklet) getTrackletFor(forChromosome)).getReferenceSequence();
    }

    @Override
    protected Track<ScatteredLocalAlignment> createObjectInner(Activity activity) throws InterruptedException {
        // The track has no fields of its own, so copying consists only of filling the inherited
        // fields.
        MatchTrackImpl object = new MatchTrackImpl();
        super.copyFields(object);
        return object;
    }

    @SuppressWarnings("unused")
    private MatchTrackImpl() {
    }

    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        // The cast assumes the restored value is a MatchTrackValue, the only class the resolvable
        // maps to this track.
        super.restoreStateAbstractTrack((MatchTrackValue) obj);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        MatchTrackValue value = new MatchTrackValue();
        super.writeReplaceAbstractTrack(value);
        return value;
    }

}
