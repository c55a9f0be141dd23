package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Merges the sorted feature iterators of several feature types into one, in order of start position.
 */
class FeatureSourceTrackCursorClosure implements Iterator<Feature> {

    private final List<Iterator<Feature>> iterators = new ArrayList<Iterator<Feature>>();
    private final List<Feature> heads = new ArrayList<Feature>();

    FeatureSourceTrackCursorClosure(FeatureSourceTrackCursor outer) {
        for (String type : outer.featureTypes) {
            Iterator<Feature> iterator = outer.getFeatureSource().getSortedIterator(type);
            iterators.add(iterator);
            heads.add(iterator.hasNext() ? iterator.next() : null);
        }
    }

    @Override
    public boolean hasNext() {
        for (Feature head : heads) {
            if (head != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Feature next() {
        int best = -1;
        for (int i = 0; i < heads.size(); i++) {
            Feature head = heads.get(i);
            if (head != null && (best < 0 || start(head) < start(heads.get(best)))) {
                best = i;
            }
        }
        if (best < 0) {
            throw new NoSuchElementException();
        }
        Feature result = heads.get(best);
        Iterator<Feature> iterator = iterators.get(best);
        heads.set(best, iterator.hasNext() ? iterator.next() : null);
        return result;
    }

    private static int start(Feature feature) {
        return feature.getRegion().getFirstPos().getMin();
    }
}
