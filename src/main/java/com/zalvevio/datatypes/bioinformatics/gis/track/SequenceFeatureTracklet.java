/*
 * Shows the features of a Sequence as a tracklet on a feature track. createTrackSession first
 * checks that the sequence length still matches the tracklet length, then picks a per-feature
 * session at granularity ONE or a counting session at any other granularity, both restricted to
 * the same feature types. Those types come from the owning track when there is one and otherwise
 * from the sequence itself. Serialization goes through SequenceFeatureTrackletValue: writeReplace
 * fills a value object via the superclass, and the resolvable creates an empty instance that
 * restoreState then fills.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.FeatureSourceTrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceFeatureTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Set;
import java.util.concurrent.Executor;

final class SequenceFeatureTracklet
        extends AbstractClcObjectTracklet<Feature>
        implements Replaceable, FeatureTracklet
{
    private static final long serialVersionUID = 1L;
    /**
     * keys[0] is the message for the IllegalStateException in getCursor, and keys[1] is the class
     * key.
     */
    private static final String[] keys;

    static {
        // Both entries are built the same way, each character combined with a mask chosen by
        // position modulo 5, then interned.
        String[] tmpKeys = new String[2];
        int i = 0;
        char[] keyChars = "".toCharArray();
        for (; i < keyChars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 120;
                    break;
            }
            keyChars[i] = (char) ((int) keyChars[i] ^ mask);
        }
        tmpKeys[0] = new String(keyChars).intern();
        i = 0;
        keyChars = "".toCharArray();
        for (; i < keyChars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 120;
                    break;
            }
            keyChars[i] = (char) ((int) keyChars[i] ^ mask);
        }
        tmpKeys[1] = new String(keyChars).intern();
        keys = tmpKeys;
    }

    @Override
    public String getSizeDescription() {
        return TrackletTools.getDefaultSizeDescription(this);
    }

    @Override
    public FeatureTrack getTrack() {
        return (FeatureTrack) getContainerObject();
    }

    @Override
    protected SequenceFeatureTracklet createObjectInner(Activity activity) throws InterruptedException {
        SequenceFeatureTracklet tracklet = new SequenceFeatureTracklet();
        // Only the superclass fields are copied, which covers all state because this class adds no
        // instance fields.
        copyFields(tracklet);
        return tracklet;
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        Sequence sequence = (Sequence) getReferencedObject();
        // A sequence whose length differs from the recorded tracklet length is refused before any
        // session is built.
        if (sequence.getLength() != getLength()) {
            throw TrackDataAccessException.lengthChanged(sequence);
        }
        // ONE gives a session over individual features; any coarser granularity gets a session
        // that counts features per bin.
        if (Granularity.ONE == granularity) {
            return new FeatureIteratorTrackSession(executor, sequence, getFeatureTypes(), this);
        } else {
            return new FeatureCountTrackSession(executor, sequence, getFeatureTypes(), this, granularity);
        }
    }

    /**
     * The owning track's feature-type choice takes precedence; a detached tracklet falls back to
     * every type the sequence reports.
     */
    private Set<String> getFeatureTypes() {
        FeatureTrack track = getTrack();
        Set<String> featureTypes;
        if (track != null) {
            featureTypes = track.getFeatureTypes();
        } else {
            Sequence sequence = (Sequence) getReferencedObject();
            featureTypes = sequence.getFeatureTypes();
        }
        return featureTypes;
    }

    public Integer getFeatureCountIfKnown() {
        Sequence sequence = (Sequence) getReferencedObject();
        // Counts across the whole chromosome, from 0 to the chromosome length, with the same type
        // filter as the sessions.
        return sequence.getFeatureCount(getFeatureTypes(), 0, getChromosome().getLength());
    }

    @Override
    public String getClassKey() {
        return keys[1];
    }

    /**
     * Used on deserialization: it supplies an empty tracklet and names
     * SequenceFeatureTrackletValue as the value class to restore from.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new SequenceFeatureTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return SequenceFeatureTrackletValue.class;
        }
    };

    private SequenceFeatureTracklet() {
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        SequenceFeatureTrackletValue sftv = (SequenceFeatureTrackletValue) value;
        // The value object carries only superclass state, mirroring writeReplace.
        super.restoreStateAbstractClcObjectTracklet(sftv);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        SequenceFeatureTrackletValue sftv = new SequenceFeatureTrackletValue();
        // Fills the value object with the superclass state; this class has nothing of its own to
        // add.
        super.writeReplaceAbstractClcObjectTracklet(sftv);
        return sftv;
    }

    public TrackCursor<Feature> getCursor() {
        FeatureTrack track = getTrack();
        // Unlike getFeatureTypes, the cursor does not fall back to the sequence; it needs an
        // owning track for its feature types.
        if (track == null) {
            throw new IllegalStateException(keys[0]);
        }
        FeatureSource source = (FeatureSource) getReferencedObject();
        // The referenced object must be a FeatureSource; the raw cast is needed to return the
        // FeatureSourceTrackCursor as a TrackCursor of Feature.
        return (TrackCursor) new FeatureSourceTrackCursor(source, track.getFeatureTypes(), this);
    }
}
