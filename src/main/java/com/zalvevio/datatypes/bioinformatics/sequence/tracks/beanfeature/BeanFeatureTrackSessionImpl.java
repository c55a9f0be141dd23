/*
 * Gives read access to the features of a bean feature track for as long as the session is open.
 * createDataSource returns a view whose feature queries go to the container through a check that
 * throws once close has cleared it; the length and component type come from the track and keep
 * working after close. Each iterator first copies the matching features, then pairs them with
 * their beans through the track.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.beanfeature;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.AbstractBeanFeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackSession;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads the features of a bean feature track, each with the bean stored on it, while the session
 * is open. The features handed out are copies, so the stored ones keep their beans.
 */
final class BeanFeatureTrackSessionImpl<B> implements BeanFeatureTrackSession<B> {

    private final BeanFeatureTrackImpl<B> track;
    /**
     * Set to null by close; container() then turns any later query into an IllegalStateException.
     */
    private FeatureContainer container;

    BeanFeatureTrackSessionImpl(BeanFeatureTrackImpl<B> track, FeatureContainer container) {
        this.track = track;
        this.container = container;
    }

    public BeanFeatureTrack<B> getTrack() {
        return track;
    }

    private FeatureContainer container() {
        if (container == null)
            throw new IllegalStateException("The session is closed");
        return container;
    }

    /**
     * Drains the given iterator at once into a list of copies made with createObject, so the whole
     * result is held in memory before iteration begins.
     */
    private Iterator<Pair<Feature, B>> beans(Iterator<Feature> features) {
        List<Feature> copies = new ArrayList<Feature>();
        while (features.hasNext())
            copies.add(features.next().createObject());
        return BeanFeatureTrackImpl.mapIterator(track, copies.iterator());
    }

    public BeanFeatureTrackDataSource<B> createDataSource() {
        return new AbstractBeanFeatureTrackDataSource<B>() {
            public int getLength() {
                return track.getSequence().getLength();
            }

            public Class<B> getComponentType() {
                return track.getComponentType();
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

            public int getFeatureCount(Set<String> types, int start, int end) {
                return container().getFeatureCount(types, start, end);
            }

            public Iterator<Pair<Feature, B>> getFeatureIterator() {
                return beans(container().getIterator());
            }

            public Iterator<Pair<Feature, B>> getFeatureIterator(String type) {
                return beans(container().getIterator(type));
            }

            public Iterator<Pair<Feature, B>> getFeatureIterator(String type, int start, int end) {
                return beans(container().getIterator(type, start, end, 0));
            }

            public Iterator<Pair<Feature, B>> getFeatureIterator(int start, int end, int queryMask) {
                // The cast picks the overload that takes a set of types, since a bare null would
                // match the String overload as well.
                return beans(container().getIterator((Set<String>) null, start, end, queryMask));
            }
        };
    }

    /**
     * Queries on data sources made by this session fail from now on; close can be called more than
     * once.
     */
    public void close() {
        container = null;
    }
}
