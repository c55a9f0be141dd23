package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Iterator;
import java.util.Set;

/**
 * Holds the features of a sequence, found by type and position.
 */
public interface FeatureContainer {

    Set<String> getFeatureTypes();

    int getFeatureCount();

    int getFeatureCount(String type);

    /** The number of features of the type overlapping [start,end). */
    int getFeatureCount(String type, int start, int end);

    /**
     * Like the single-type count, but counting features of any of the types.
     */
    int getFeatureCount(Set<String> types, int start, int end);

    Iterator<Feature> getIterator();

    Iterator<Feature> getIterator(String type);

    Iterator<Feature> getIterator(String type, int start, int end, int flags);

    /** The features of the types (all if null) overlapping [start,end). */
    Iterator<Feature> getIterator(Set<String> types, int start, int end, int flags);

    Iterator<Feature> getSortedIterator(String type);

    /**
     * Adds the feature to the container.
     */
    void add(Feature feature);

    void cleanup();
}
