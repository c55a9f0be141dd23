package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.UndoableEdit;

/**
 * The editable feature store of a sequence or feature track: features are found by type and
 * position, and residue insertions and deletions move them.
 */
public interface FeatureContainer extends EditableFeatureContainer {

    /**
     * The number of features over all types.
     */
    int size();

    /** The number of features of the type (all if null). */
    int countFeatures(String type);

    /**
     * Counts features overlapping [start,end).
     */
    int countFeatures(String type, int start, int end);

    int countFeatures(Set<String> types, int start, int end);

    /**
     * AbstractFeatureContainer ignores flags and returns each feature once.
     */
    Iterator<Feature> iterator(String type, int start, int end, int flags);

    Iterator<Feature> iterator(Set<String> types, int start, int end, int flags);

    /** Removes the positions [start,end): features inside go, features after move left. */
    UndoableEdit deleteRange(int start, int end);

    /** Inserts the positions [start,end): features from start on move right. */
    UndoableEdit insertRange(int start, int end);
}
