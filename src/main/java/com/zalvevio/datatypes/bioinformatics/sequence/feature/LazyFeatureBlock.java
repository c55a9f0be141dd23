/*
 * A plain list of features that estimates its memory use and is serialized as a
 * LazyFeatureBlockValue holding the features as an array.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFeatureBlockValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The features of one part of a feature container, as stored on its own.
 */
public class LazyFeatureBlock extends ArrayList<Feature> implements Replaceable {

    private static final long serialVersionUID = 1L;

    public LazyFeatureBlock() {
    }

    public LazyFeatureBlock(int capacity) {
        super(capacity);
    }

    public LazyFeatureBlock(Collection<Feature> features) {
        super(features);
    }

    public int getEstimatedSizeInBytes() {
        // 16 bytes for the list plus 8 per reference, then each feature's own estimate: three
        // features of 100 bytes give 16 + 24 + 300 = 340.
        int size = 16 + 8 * size();
        for (Feature f : this)
            size += (int) f.getEstimatedSizeInBytes();
        return size;
    }

    public Object writeReplace() throws ObjectStreamException {
        LazyFeatureBlockValue value = new LazyFeatureBlockValue();
        value.features = toArray(new Feature[size()]);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Cleared first so restoring replaces the contents; a null array leaves the block empty.
        clear();
        Feature[] features = ((LazyFeatureBlockValue) state).features;
        if (features != null)
            addAll(Arrays.asList(features));
    }
}
