/*
 * Represents a genome track of features whose kinds are named by a set of feature type strings,
 * with one feature tracklet per chromosome. Tracklet handling comes from the abstract track. This
 * class adds the feature type set and carries it through copying and the value-object round trip.
 * Per-chromosome lookups simply cast the inherited tracklet to a feature tracklet.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A track of the features of some feature types.
 */
public class FeatureTrackImpl extends AbstractTrack<Feature> implements FeatureTrack, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept read-only and in the order the caller's set iterated.
     */
    private Set<String> featureTypes;

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new FeatureTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureTrackValue.class;
        }
    };

    FeatureTrackImpl(Genome genome, TrackType<Feature> trackType, Set<String> featureTypes, Set<FeatureTracklet> tracklets) {
        super(genome, trackType, tracklets);
        // Copying into a LinkedHashSet keeps the caller's iteration order and detaches this set
        // from later changes to the argument.
        this.featureTypes = Collections.unmodifiableSet(new LinkedHashSet<String>(featureTypes));
    }

    private FeatureTrackImpl() {
    }

    @Override
    public FeatureTracklet getTracklet(Chromosome chromosome) {
        // The tracklets passed to the constructor are feature tracklets, which is what makes this
        // cast hold for them.
        return (FeatureTracklet) getTrackletFor(chromosome);
    }

    @Override
    public Set<String> getFeatureTypes() {
        return featureTypes;
    }

    @Override
    public String getClassKey() {
        return "FeatureTrack";
    }

    @Override
    protected Track<Feature> createObjectInner(Activity activity) throws InterruptedException {
        // Starts from the empty serialization instance, which copyFields then fills from this
        // track.
        FeatureTrackImpl track = new FeatureTrackImpl();
        copyFields(track);
        return track;
    }

    @Override
    protected void copyFields(AbstractClcObject other) {
        // The copy shares the same feature type set, which is read-only when it was set by the
        // constructor.
        super.copyFields(other);
        ((FeatureTrackImpl) other).featureTypes = featureTypes;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Object value) throws ObjectStreamException {
        FeatureTrackValue trackValue = (FeatureTrackValue) value;
        // The abstract-track part is restored first and the feature types after it, in the order
        // writeReplace stores them.
        restoreStateAbstractTrack(trackValue);
        featureTypes = (Set<String>) trackValue.featureTypes;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        FeatureTrackValue value = new FeatureTrackValue();
        writeReplaceAbstractTrack(value);
        value.featureTypes = featureTypes;
        return value;
    }
}
