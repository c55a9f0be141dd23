/*
 * Gives read access to the features of a feature track while the session is open. The data source
 * from createDataSource forwards each count and iterator query to the container through a check
 * that throws IllegalStateException once close has cleared it; getLength alone reads the track
 * instead and still works after close. The iterators come straight from the container and, unlike
 * in the bean feature session, the features are not copied.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.AbstractFeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackSession;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.Iterator;
import java.util.Set;

/**
 * Reads the features of a feature track from its container while the session is open.
 */
final class FeatureTrackSessionImpl implements FeatureTrackSession {

    private final FeatureTrackImpl track;
    /**
     * Cleared by close; every query except getLength goes through container().
     */
    private FeatureContainer container;

    FeatureTrackSessionImpl(FeatureTrackImpl track, FeatureContainer container) {
        this.track = track;
        this.container = container;
    }

    public FeatureTrack getTrack() {
        return track;
    }

    private FeatureContainer container() {
        if (container == null)
            throw new IllegalStateException("The session is closed");
        return container;
    }

    public FeatureTrackDataSource createDataSource() {
        return new AbstractFeatureTrackDataSource() {
            public int getLength() {
                return track.getSequence().getLength();
            }

            public Set<String> getFeatureTypes() {
                return container().getFeatureTypes();
            }

            public int getFeatureCount() {
                return container().getFeatureCount();
            }

            public int getFeatureCount(String type) {
                return container().getFeatureCount(type);
            }

            public Iterator<Feature> getFeatureIterator() {
                return container().getIterator();
            }

            public Iterator<Feature> getFeatureIterator(String type) {
                return container().getIterator(type);
            }

            public int getFeatureCount(String type, int start, int end) {
                return container().getFeatureCount(type, start, end);
            }

            // The forms with a type and a range pass a query mask of 0; the forms that take a mask
            // pass the caller's mask through.
            public Iterator<Feature> getFeatureIterator(String type, int start, int end) {
                return container().getIterator(type, start, end, 0);
            }

            public int getFeatureCount(Set<String> types, int start, int end) {
                return container().getFeatureCount(types, start, end);
            }

            public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int end) {
                return container().getIterator(types, start, end, 0);
            }

            // Casting null to a set of types chooses the set overload, which a bare null would
            // leave ambiguous against the String one.
            public Iterator<Feature> getFeatureIterator(int start, int end, int queryMask) {
                return container().getIterator((Set<String>) null, start, end, queryMask);
            }

            public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int end, int queryMask) {
                return container().getIterator(types, start, end, queryMask);
            }

            // Both sorted forms make the same container call.
            public Iterator<Feature> getSortedFeatureIterator(String type) {
                return container().getSortedIterator(type);
            }

            public Iterator<Feature> getSortedIterator(String type) {
                return container().getSortedIterator(type);
            }
        };
    }

    /**
     * Only drops the reference; the container itself is not closed here.
     */
    public void close() {
        container = null;
    }
}
