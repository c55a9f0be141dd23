/*
 * Presents the visible features of the sequences in an accessible object as one read-only list of
 * rows numbered from zero. The constructor creates one lazy getter per sequence and visible type
 * and gives each getter an index range directly after the previous one. size and get then work
 * only from those ranges. A lookup scans for the getter whose range holds the index, asks it for
 * the feature, and remembers the last index and result. Only size, isEmpty and get return data;
 * the List methods from indexOf to toArray throw UnsupportedOperationException.
 */
package com.zalvevio.api.clc.datatypes.tabular.feature;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class FeatureListWrapper implements List<Feature> {

    //PRIVATE MEMBERS
    private Feature lastFeature = null;
    private int lastIndex = -1;
    /**
     * Kept in ascending, gap-free index order; size reads only the last entry.
     */
    private List<FeatureGetterLazy> featuresToBeShown = new ArrayList();


    //CONSTRUCTOR
    public FeatureListWrapper(Map<String, Boolean> presentFeatures, BasicSequenceAccessible bsa) {


        Iterator basicSequenceIterator;
        // All sequences are walked when the object has any regular feature types; otherwise only
        // the special ones are walked.
        if (SequenceTools.getFeatureTypes(SequenceType.REGULAR, new Object[]{bsa}).size() > 0) {
            basicSequenceIterator = bsa.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.ALL);
        } else {
            basicSequenceIterator = bsa.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.SPECIAL);
        }

        int start = 0;
        while (basicSequenceIterator.hasNext()) {
            BasicSequence sequence = (BasicSequence) basicSequenceIterator.next();
            // Within each sequence, types come in the map's iteration order, and a type mapped to
            // null or false gets no getter. A type with zero features still gets a getter, but its
            // range is empty. For example, sequence A with 3 genes and 2 CDS, then B with 4 genes,
            // gives ranges [0,3), [3,5) and [5,9) and a size of 9.
            for (Map.Entry<String, Boolean> entryType : presentFeatures.entrySet()) {
                String type = entryType.getKey();
                Boolean visibility = entryType.getValue();
                if (visibility != null && visibility) {
                    FeatureGetterLazy featureGetterLazy = new FeatureGetterLazy(type, sequence, start);
                    featuresToBeShown.add(featureGetterLazy);
                    start += featureGetterLazy.count;
                }
            }
        }
    }


    /**
     * Every cell is reported read-only whatever the row and column.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public boolean isEmpty() {
        try {
            return this.size() == 0;
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    public int size() {
        try {
            FeatureGetterLazy featureGetterLazy;
            if (this.featuresToBeShown.size() == 0) {
                return 0;
            }
            // This holds only because the ranges are contiguous from zero: the last getter's start
            // plus its count is the total.
            featureGetterLazy = (FeatureGetterLazy) this.featuresToBeShown.get(this.featuresToBeShown.size() - 1);
            return featureGetterLazy.start + featureGetterLazy.count;
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    public synchronized Feature get(int index) {


        try {
            // Returns the cached feature without touching any getter. Holding the lock keeps
            // lastIndex and lastFeature in step.
            if (index == this.lastIndex) {
                return this.lastFeature;
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }


        // Linear scan over the getters. The matching getter advances its own iterator, so reading
        // rows in ascending order is cheap. An index outside every range returns null and leaves
        // the cache unchanged.
        for (FeatureGetterLazy tmpG : this.featuresToBeShown) {
            if (tmpG.validIndex(index)) {
                this.lastIndex = index;
                this.lastFeature = tmpG.get(index);
                return this.lastFeature;

            }
        }


        return null;
    }


    public int indexOf(Object object) {
        throw new UnsupportedOperationException();
    }

    public Iterator<Feature> iterator() {
        throw new UnsupportedOperationException();
    }

    public int lastIndexOf(Object object) {
        throw new UnsupportedOperationException();
    }

    public boolean add(Feature object) {
        throw new UnsupportedOperationException();
    }

    public void add(int index, Feature object) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends Feature> collection) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection<? extends Feature> collection) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public boolean contains(Object object) {
        throw new UnsupportedOperationException();
    }

    public boolean containsAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Feature> listIterator() {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Feature> listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    public Feature remove(int index) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    public Feature set(int index, Feature object) {
        throw new UnsupportedOperationException();
    }

    public List<Feature> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    public Feature[] toArray() {
        throw new UnsupportedOperationException();
    }

    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException();
    }


}
