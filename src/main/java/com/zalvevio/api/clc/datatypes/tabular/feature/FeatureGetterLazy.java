/*
 * Fetches the features of one type from one sequence by a global row index, keeping one iterator
 * and the next index it would yield, so consecutive reads cost one step each. The getter owns the
 * index range beginning at start and spanning the sequence's feature count, and any backward read
 * restarts the iterator from the beginning.
 */
package com.zalvevio.api.clc.datatypes.tabular.feature;

import com.zalvevio.api.base.util.iterator.MovableIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FeatureGetterLazy {

    // MEMBERS
    BasicSequence sequence;
    public String type;
    public int start = -1;
    public int count = -1;
    Iterator<Feature> iterator;
    int nextGet = -1;
    Map<Integer, Feature> cachedFeatures = new LinkedHashMap<>(16, 0.75F, true);
    Map<Integer, Iterator<Feature>> cachedIterators = new LinkedHashMap<>(16, 0.75F, true);

    public FeatureGetterLazy(String type, BasicSequence sequence, int start) {
        this.sequence = sequence;
        this.type = type;
        this.start = start;
        this.count = sequence.getFeatureCount(type);
    }


    // PUBLIC METHODS
    public boolean validIndex(int index) {
        // Half-open range: for example, start 10 and count 3 accept 10, 11 and 12.
        return index >= start && index < start + count;
    }

    private void fastForward(int from, int to, Iterator<Feature> iterator) {
        // A movable iterator jumps straight to the offset within this getter's range and ignores
        // from; any other iterator has to - from elements consumed.
        if ((iterator instanceof MovableIterator)) {
            ((MovableIterator) iterator).moveTo(to - start);
        } else {
            int i = from;
            while (i < to) {
                iterator.next();
                ++i;
            }
        }
    }


    public synchronized Feature get(int index) {
        if (this.iterator instanceof MovableIterator) {
            ;
        } else {
            // The first call (iterator still null) or a read behind nextGet gets a fresh iterator
            // positioned at start. Once a movable iterator is held, it is never replaced.
            if (this.nextGet < 0) {
                this.iterator = this.sequence.getFeatureIterator(this.type);
                this.nextGet = this.start;
            } else if (index < this.nextGet) {
                this.iterator = this.sequence.getFeatureIterator(this.type);
                this.nextGet = this.start;
            }
        }
        // For example, with start 10, get(12) skips two features and returns the third, leaving
        // nextGet at 13, so get(13) needs no skip.
        if (index != this.nextGet) {
            fastForward(this.nextGet, index, this.iterator);

        }
        this.nextGet = index + 1;
        Feature o = (Feature) this.iterator.next();
        return o;
    }
}
