/*
 * Holds the features of one chromosome in a FeatureContainer that the base class supplies through
 * checkOutData and takes back through checkInData. The static createBuilder methods make a new
 * tracklet and hand it to a builder, which fills its checked-out container. The cursor, the track
 * sessions and the feature count each wrap the checked-out container in a ContainerFeatureSource,
 * filtered by the owning track's feature types, or by the container's own types when there is no
 * track. Serialization replaces the tracklet with a FeatureContainerTrackletValue, and the static
 * resolvable rebuilds an empty instance that restoreState then fills.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.FeatureSourceTrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

final class FeatureContainerTracklet
    extends AbstractLazyTracklet<FeatureContainer, Feature> implements Replaceable, FeatureTracklet {
    private static final long serialVersionUID = 1L;

    FeatureContainerTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    public String getSizeDescription() {
        return TrackletTools.getDefaultSizeDescription(this);
    }

    /**
     * Loads every feature from the iterator into the checked-out container, then checks the
     * container back in. Progress uses count when it is positive: 50 of 200 features gives 0.25.
     * Otherwise, with a length, it uses the furthest feature end seen so far: an end of 400 on
     * length 1000 gives 0.4. With neither, progress is NaN until the final 1.0.
     */
    void initFeatures(Iterator<Feature> features, Integer count, Integer length, Activity activity)
            throws InterruptedException {
        FeatureContainer container = this.checkOutData();
        int total = count != null ? count : 0;
        if (count == null && length == null) {
            activity.setProgress(Double.NaN);
        }
        int i = 0;
        int oldMax = 0;
        while (features.hasNext()) {
            Feature feature = features.next();
            container.add(feature);
            i++;
            // Polled once per feature, so a stop request takes effect between features rather than
            // only after the whole iterator is read.
            activity.checkStop();
            if (0 < total) {
                activity.setProgress((double) i / total);
            } else if (length != null) {
                // A null feature contributes an end of 0, so the running maximum cannot move
                // backwards.
                int featureEnd = feature != null ? feature.getRegion().getLastPos().getMax() : 0;
                oldMax = Math.max(oldMax, featureEnd);
                // PLEASE NOTE: This is not an accurate progress indicator as features can be overlapping
                activity.setProgress((double) oldMax / length);
            }
        }
        // Hands the filled container back to the base class before progress is reported as
        // complete.
        this.checkInData(container);
        activity.setProgress(1.0);
    }

    @Override
    public FeatureTrack getTrack() {
        return (FeatureTrack) this.getContainerObject();
    }

    /**
     * With a null type list the builder accepts features of any type.
     */
    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome) {
        return createBuilder(new FeatureContainerTracklet(chromosome), null);
    }

    /**
     * A single type becomes a one-element list, so the builder rejects every other type.
     */
    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome, String featureType) {
        return createBuilder(new FeatureContainerTracklet(chromosome), Collections.singletonList(featureType));
    }

    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome, Set<String> allowedTypes) {
        // The set is copied into a list because the builder checks membership on a List.
        return createBuilder(new FeatureContainerTracklet(chromosome), new ArrayList<String>(allowedTypes));
    }

    private static FeatureTrackletBuilder createBuilder(FeatureContainerTracklet tracklet, List<String> allowedTypes) {
        return new FeatureContainerTrackletBuilder(tracklet, allowedTypes);
    }

    @Override
    protected FeatureContainer createDataObject() {
        // The new empty container is sized by the tracklet's length.
        return FactoryManager.getInstance().getFeatureContainerFactory().createFeatureContainer(getLength());
    }

    @Override
    protected FeatureContainerTracklet createObjectInner(Activity activity) throws InterruptedException {
        // Uses the private no-argument constructor, so the chromosome and other state come only
        // from copyFields.
        FeatureContainerTracklet result = new FeatureContainerTracklet();
        this.copyFields(result);

        FeatureContainer container = this.checkOutData();
        // Each source feature is mapped through new Feature(source) as it is read, so the result
        // holds new Feature objects, not the source's instances.
        Iterator<Feature> copyFeatures = IteratorTools.getMappedIterator(
                container.getIterator(), new Mapper<Feature, Feature>() {
                    public Feature getMappingOf(Feature source) {
                        return new Feature(source);
                    }
                });

        // Passing the known feature count gives count-based progress, and the length is left null.
        result.initFeatures(copyFeatures, container.getFeatureCount(), null, activity);
        return result;
    }

    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        FeatureContainer container = this.checkOutData();
        // Granularity ONE gets a session that iterates single features; every coarser granularity
        // gets a counting session bucketed by that granularity.
        if (granularity == Granularity.ONE) {
            return new FeatureIteratorTrackSession(
                executor, new ContainerFeatureSource(container, this.getLength()), this.getFeatureTypes(), this);
         } else {
             return new FeatureCountTrackSession(
                executor, new ContainerFeatureSource(container, this.getLength()), this.getFeatureTypes(), this,
                    granularity);
         }
    }

    public String getClassKey() {
        return classKey;
    }

    // Removes the XOR mask from a stored string constant
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String classKey = decode("");

    /**
     * Used when reading serialized data: it creates an empty tracklet through the private
     * constructor and names the value class whose state restoreState later applies.
     */
    public static final com.zalvevio.data.persistence.Resolvable resolvable = new com.zalvevio.data.persistence.Resolvable() {
            public com.zalvevio.data.Replaceable getReplaceable() {
                return new FeatureContainerTracklet();
            }

            public Class<?> getValueObjectClass() {
                return FeatureContainerTrackletValue.class;
            }

        };

    private FeatureContainerTracklet() {
    }

    public void restoreState(Object stateObject) throws java.io.ObjectStreamException {
        super.restoreStateAbstractLazyTracklet((FeatureContainerTrackletValue) stateObject);
    }

    /**
     * Serialization writes this value object instead of the tracklet, and the base class copies
     * its shared fields into it.
     */
    public Object writeReplace() throws java.io.ObjectStreamException {
        FeatureContainerTrackletValue stateObject = new FeatureContainerTrackletValue();
        super.writeReplaceAbstractLazyTracklet(stateObject);
        return stateObject;
    }

    @Override
    public TrackCursor<Feature> getCursor() {
        return (TrackCursor) new FeatureSourceTrackCursor(
                new ContainerFeatureSource(checkOutData(), getLength()),
                getFeatureTypes(),
                this);
    }

    private Set<String> getFeatureTypes() {
        final FeatureTrack track = getTrack();
        // When no owning track is present, the filter falls back to the types found in the
        // container itself.
        return track == null ? checkOutData().getFeatureTypes() : track.getFeatureTypes();
    }

    public Integer getFeatureCountIfKnown() {
        // Counts only features of the filter types over the whole chromosome, from position 0 to
        // its length.
        return checkOutData().getFeatureCount(
                getFeatureTypes(), 0, getChromosome().getLength());
    }



}
