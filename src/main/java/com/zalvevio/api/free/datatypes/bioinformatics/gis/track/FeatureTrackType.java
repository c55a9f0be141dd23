/*
 * Identifies feature tracks by their set of feature type names, and accepts a feature only if its
 * type is in that set. of() turns any input set into a sorted, unmodifiable copy, so the name and
 * the hash depend only on the set's contents. Serialization goes through FeatureTrackTypeValue:
 * the resolvable makes a blank instance, and restoreState then fills it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The type of the tracks of features of some feature types; two are equal when their feature types are.
 */
public final class FeatureTrackType extends AbstractTrackType<Feature> implements Replaceable {

    private static final long serialVersionUID = 1L;

    private Set<String> featureTypes;

    /**
     * The blank instance has no feature types until restoreState sets them.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new FeatureTrackType();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureTrackTypeValue.class;
        }
    };

    private FeatureTrackType(Set<String> featureTypes) {
        // The name is the set's string form, so the types gene and mRNA give "[gene, mRNA]".
        super(String.valueOf(featureTypes));
        this.featureTypes = featureTypes;
    }

    private FeatureTrackType() {
    }

    /**
     * The type of the tracks of these feature types.
     * @throws IllegalArgumentException if featureTypes is null
     */
    public static FeatureTrackType of(Set<String> featureTypes) {
        if (featureTypes == null) {
            throw new IllegalArgumentException("The feature types must not be null");
        }
        // The TreeSet copy sorts the names, drops duplicates and detaches the result from the
        // caller's set; a null element makes the TreeSet throw NullPointerException.
        return new FeatureTrackType(Collections.unmodifiableSet(new TreeSet<String>(featureTypes)));
    }

    public Set<String> getFeatureTypes() {
        return featureTypes;
    }

    @Override
    public Class<FeatureTrack> getTrackInterface() {
        return FeatureTrack.class;
    }

    @Override
    public boolean typeChecks(Feature item) {
        // With the types {gene}, a feature of type "CDS" is rejected.
        return featureTypes.contains(item.getType());
    }

    @Override
    public boolean equals(Object object) {
        // Set equality ignores order, and the name is built from the set, so the feature types
        // alone decide equality.
        return object instanceof FeatureTrackType && featureTypes.equals(((FeatureTrackType) object).featureTypes);
    }

    @Override
    public int hashCode() {
        return featureTypes.hashCode();
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        FeatureTrackTypeValue value = new FeatureTrackTypeValue();
        writeReplaceAbstractTrackType(value);
        value.featureTypes = featureTypes;
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Object value) throws ObjectStreamException {
        FeatureTrackTypeValue typeValue = (FeatureTrackTypeValue) value;
        restoreStateAbstractTrackValue(typeValue);
        // The restored set is used as read; of() is not applied again.
        featureTypes = (Set<String>) typeValue.featureTypes;
    }
}
