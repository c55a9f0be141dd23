/*
 * Stores features in a binary tree of position ranges. addFeature walks down to the deepest part
 * whose range holds a feature whole and files it there. A leaf that passes MAX_LOCAL features
 * splits at its midpoint and hands its features down, while features crossing the midpoint stay in
 * the parent. Queries gather matches into a fresh list, parent first, then left, then right, and
 * iterate over that list. The subclass owns each part's feature list through the abstract local
 * methods; this class owns the bounds and child links.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.bioinformatics.sequences.feature.AbstractSubFeatureContainerValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A part of a feature container covering the positions [start,end). A feature is kept in the
 * smallest part that holds it whole; a part with more than {@link #MAX_LOCAL} features splits its
 * range in two child parts. Subclasses decide where the features of a part are stored.
 */
abstract class AbstractSubFeatureContainer implements IterableFeatureContainer, Serializable {

    private static final long serialVersionUID = 1L;

    /** The most features a part keeps before it splits. */
    static final int MAX_LOCAL = 256;

    protected int start;
    protected int end;
    /**
     * left and right are set together, by split or restoreFromValue, which is why hasSubContainers
     * tests only left.
     */
    protected AbstractSubFeatureContainer left;
    protected AbstractSubFeatureContainer right;

    protected AbstractSubFeatureContainer(int start, int end) {
        this.start = start;
        this.end = end;
    }

    protected abstract void cloneFeatures();

    protected abstract List<Feature> getFeaturesLocal();

    /**
     * A copy of the local list, used where a loop deletes from or clears the local list while
     * walking it.
     */
    protected abstract List<Feature> getFeaturesLocalClone();

    protected abstract void deleteContainer();

    protected abstract void addFeatureLocal(Feature feature);

    protected abstract void addFeaturesLocal(List<Feature> features);

    protected abstract boolean deleteFeatureLocal(Feature feature);

    protected abstract void deleteAllFeatures();

    protected abstract AbstractSubFeatureContainer createNewContainer(int start, int end);

    public boolean hasSubContainers() {
        return left != null;
    }

    public AbstractSubFeatureContainer getLeft() {
        return left;
    }

    public AbstractSubFeatureContainer getRight() {
        return right;
    }

    private static int first(Feature f) {
        return f.getRegion().getFirstPos().getMin();
    }

    private static int last(Feature f) {
        return f.getRegion().getLastPos().getMax();
    }

    /**
     * The end is inclusive here, unlike the half-open range: a part [0,50) holds a feature
     * spanning 45 to 50.
     */
    private boolean holds(Feature f) {
        return start <= first(f) && last(f) <= end;
    }

    private static boolean overlaps(Feature f, int s, int e) {
        // Half-open overlap, plus a rule for one-position features: a feature 3..7 does not meet
        // [7,10), since 7 < 7 fails, but a feature 7..7 does, as 7 <= 7 <= 10.
        return first(f) < e && s < last(f) || first(f) == last(f) && s <= first(f) && first(f) <= e;
    }

    public void addFeature(Feature feature) {
        // Left is tried first, so a one-position feature at mid, held by both children under the
        // inclusive end, goes left.
        if (hasSubContainers()) {
            if (left.holds(feature)) {
                left.addFeature(feature);
                return;
            }
            if (right.holds(feature)) {
                right.addFeature(feature);
                return;
            }
        }
        addFeatureLocal(feature);
        // Only a leaf splits; once children exist, features crossing mid pile up in this part
        // beyond MAX_LOCAL. A range of width 1 cannot be halved further.
        if (!hasSubContainers() && getFeaturesLocal().size() > MAX_LOCAL && end - start > 1)
            split();
    }

    private void split() {
        int mid = start + (end - start) / 2;
        left = createNewContainer(start, mid);
        right = createNewContainer(mid, end);
        // The local list is copied before it is cleared, then each feature is refiled; a child
        // that passes MAX_LOCAL splits again inside its own addFeature. For [0,100), mid is 50 and
        // a feature 40..60 stays here.
        List<Feature> all = getFeaturesLocalClone();
        deleteAllFeatures();
        List<Feature> keep = new ArrayList<Feature>();
        for (Feature f : all) {
            if (left.holds(f))
                left.addFeature(f);
            else if (right.holds(f))
                right.addFeature(f);
            else
                keep.add(f);
        }
        addFeaturesLocal(keep);
    }

    public boolean removeFeature(Feature feature) {
        if (deleteFeatureLocal(feature))
            return true;
        // Stops at the first part whose deleteFeatureLocal returns true, checking this part, then
        // the left subtree, then the right.
        return hasSubContainers() && (left.removeFeature(feature) || right.removeFeature(feature));
    }

    /** Adds the features of the list (those of [start,end) are the ones meant). */
    public boolean addFeaturesInRange(int s, int e, List<Feature> features, List<Feature> updated) {
        for (Feature f : features)
            addFeature(f);
        if (updated != null)
            updated.addAll(features);
        return !features.isEmpty();
    }

    /** Removes the features overlapping [s,e) and hands them in the list. */
    public boolean removeFeaturesInRange(int s, int e, List<Feature> removed, List<Feature> updated) {
        boolean any = false;
        // Walks a copy because matches are deleted from the local list during the loop; both
        // children are searched whatever the range.
        for (Feature f : getFeaturesLocalClone())
            if (overlaps(f, s, e) && deleteFeatureLocal(f)) {
                removed.add(f);
                any = true;
            }
        if (hasSubContainers()) {
            any |= left.removeFeaturesInRange(s, e, removed, updated);
            any |= right.removeFeaturesInRange(s, e, removed, updated);
        }
        return any;
    }

    private void collect(int s, int e, List<Feature> out) {
        // Local matches come before those of the children, so the results are not sorted by
        // position.
        for (Feature f : getFeaturesLocal())
            if (overlaps(f, s, e))
                out.add(f);
        if (hasSubContainers()) {
            if (s <= left.end)
                left.collect(s, e, out);
            if (e > right.start || s >= right.start)
                right.collect(s, e, out);
        }
    }

    private List<Feature> all() {
        List<Feature> out = new ArrayList<Feature>(getFeaturesLocal());
        if (hasSubContainers()) {
            out.addAll(left.all());
            out.addAll(right.all());
        }
        return out;
    }

    public int size() {
        int n = getFeaturesLocal().size();
        if (hasSubContainers())
            n += left.size() + right.size();
        return n;
    }

    public int sizeInRange(int s, int e) {
        List<Feature> out = new ArrayList<Feature>();
        collect(s, e, out);
        return out.size();
    }

    public Iterator<Feature> featureIterator(int s, int e, int maxNumberFeatures) {
        List<Feature> out = new ArrayList<Feature>();
        collect(s, e, out);
        // A limit of 0 or less means no limit; with a limit of 10 and 25 matches, the first 10 in
        // collection order are kept.
        if (maxNumberFeatures > 0 && out.size() > maxNumberFeatures)
            out = out.subList(0, maxNumberFeatures);
        return out.iterator();
    }

    public Iterator<Feature> iterator() {
        return all().iterator();
    }

    public Iterator<Feature> iteratorInRange(int s, int e) {
        return featureIterator(s, e, 0);
    }

    public Iterator<Feature> reverseIterator() {
        List<Feature> out = all();
        // All features in the reverse of the parent, left, right order, not by position.
        Collections.reverse(out);
        return out.iterator();
    }

    /**
     * Only bounds and child links; the subclass restores the local features.
     */
    protected void restoreFromValue(AbstractSubFeatureContainerValue value) {
        start = value.start;
        end = value.end;
        left = (AbstractSubFeatureContainer) value.left;
        right = (AbstractSubFeatureContainer) value.right;
    }

    protected void writeToValue(AbstractSubFeatureContainerValue value) {
        value.start = start;
        value.end = end;
        value.left = left;
        value.right = right;
    }
}
