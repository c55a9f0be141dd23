/*
 * Keeps features in one range tree per feature type, each made by the subclass through
 * createContainer over [0,nodeSize). Adding a feature that ends past nodeSize first enlarges
 * nodeSize and rebuilds every tree, so all trees cover the same range. Queries walk the trees of
 * the chosen types and merge their results. insertRange and deleteRange rebuild all trees from
 * shifted or trimmed features and return an edit whose undo restores the saved regions.
 * restoreFromValue and writeToValue move nodeSize and the type map to and from a
 * LazyFullFeatureContainerValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * A feature container with one tree of parts (see {@link AbstractSubFeatureContainer}) for each
 * feature type, over the positions [0,length).
 */
public abstract class AbstractFeatureContainer implements FeatureContainer, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Upper end of the range that every root tree covers; at least 1, enlarged by grow, and
     * otherwise set only by restoreFromValue.
     */
    protected int nodeSize;
    /**
     * Maps each type to its root tree, in the order the types were first added; without a type
     * filter, getIterator returns features grouped in this order.
     */
    protected Map<String, IterableFeatureContainer> containers = new LinkedHashMap<String, IterableFeatureContainer>();

    protected AbstractFeatureContainer(int nodeSize) {
        // Clamped to at least 1 so that the doubling in grow always enlarges the range.
        this.nodeSize = Math.max(1, nodeSize);
    }

    /** A new root part for the positions [from,to). */
    protected abstract IterableFeatureContainer createContainer(int fromPosition, int toPosition);

    private IterableFeatureContainer root(String type, boolean create) {
        IterableFeatureContainer c = containers.get(type);
        // Only adding creates a tree; removal passes create false and so leaves no empty entry
        // behind.
        if (c == null && create) {
            c = createContainer(0, nodeSize);
            containers.put(type, c);
        }
        return c;
    }

    private static int last(Feature f) {
        return f.getRegion().getLastPos().getMax();
    }

    public void addFeature(Feature feature) {
        // Growth happens only when the feature ends past nodeSize; e.g. with nodeSize 1000, a
        // feature ending at 1500 gives max(1500, 2000) = 2000, and one ending at 5000 gives 5000.
        if (last(feature) > nodeSize)
            grow(last(feature));
        root(feature.getType(), true).addFeature(feature);
    }

    public void add(Feature feature) {
        addFeature(feature);
    }

    // features beyond the range: the trees are made anew over a larger range
    private void grow(int length) {
        nodeSize = Math.max(length, nodeSize * 2);
        // Each tree is rebuilt by re-adding its features into a new root over the larger range,
        // and the type order of the map is kept.
        Map<String, IterableFeatureContainer> old = containers;
        containers = new LinkedHashMap<String, IterableFeatureContainer>();
        for (Map.Entry<String, IterableFeatureContainer> e : old.entrySet()) {
            IterableFeatureContainer c = createContainer(0, nodeSize);
            for (Iterator<Feature> it = e.getValue().iterator(); it.hasNext(); )
                c.addFeature(it.next());
            containers.put(e.getKey(), c);
        }
    }

    public boolean removeFeature(Feature feature) {
        IterableFeatureContainer c = root(feature.getType(), false);
        // False when the type has no tree or its tree does not hold the feature.
        return c != null && c.removeFeature(feature);
    }

    public boolean deleteFeaturesOfType(String type) {
        // Drops the whole tree of the type; returns true whenever the type had a tree, even an
        // empty one.
        return containers.remove(type) != null;
    }

    public boolean addFeaturesInRange(int start, int end, List<Feature> features, List<Feature> updated) {
        // Each feature is placed by its own region through addFeature; updated, if given, receives
        // all of them, and any non-empty list returns true.
        for (Feature f : features)
            addFeature(f);
        if (updated != null)
            updated.addAll(features);
        return !features.isEmpty();
    }

    public boolean removeFeaturesInRange(int start, int end, List<Feature> removed, List<Feature> updated) {
        boolean any = false;
        // |= rather than || so that every tree is asked, even after one has already removed
        // something.
        for (IterableFeatureContainer c : containers.values())
            any |= c.removeFeaturesInRange(start, end, removed, updated);
        return any;
    }

    public Set<String> getFeatureTypes() {
        // Sorted by name through the TreeSet; a type whose tree has been emptied by removals is
        // left out, although its tree stays in the map.
        Set<String> types = new TreeSet<String>();
        for (Map.Entry<String, IterableFeatureContainer> e : containers.entrySet())
            if (e.getValue().size() > 0)
                types.add(e.getKey());
        return types;
    }

    private Iterable<String> types(Set<String> types) {
        // Null means every type; the key set is copied into a list.
        return types == null ? new ArrayList<String>(containers.keySet()) : types;
    }

    public int getFeatureCount() {
        return getFeatureCount((String) null);
    }

    public int getFeatureCount(String type) {
        if (type != null) {
            IterableFeatureContainer c = containers.get(type);
            return c == null ? 0 : c.size();
        }
        int n = 0;
        for (IterableFeatureContainer c : containers.values())
            n += c.size();
        return n;
    }

    public int getFeatureCount(String type, int start, int end) {
        return getFeatureCount(type == null ? null : Collections.singleton(type), start, end);
    }

    public int getFeatureCount(Set<String> types, int start, int end) {
        int n = 0;
        for (String t : types(types)) {
            IterableFeatureContainer c = containers.get(t);
            if (c != null)
                n += c.sizeInRange(start, end);
        }
        return n;
    }

    public Iterator<Feature> getIterator() {
        return getIterator((Set<String>) null, 0, Integer.MAX_VALUE, 0);
    }

    public Iterator<Feature> getIterator(String type) {
        return getIterator(type, 0, Integer.MAX_VALUE, 0);
    }

    public Iterator<Feature> getIterator(String type, int start, int end, int flags) {
        return getIterator(type == null ? null : Collections.singleton(type), start, end, flags);
    }

    /** The features of the types (all if null) overlapping [start,end); flags are not used. */
    public Iterator<Feature> getIterator(Set<String> types, int start, int end, int flags) {
        List<Feature> out = new ArrayList<Feature>();
        // seen drops a feature met again under another type, judged by equals and hashCode;
        // results come grouped by type in map order, and in tree order within a type.
        Set<Feature> seen = new HashSet<Feature>();
        for (String t : types(types)) {
            IterableFeatureContainer c = containers.get(t);
            if (c == null)
                continue;
            for (Iterator<Feature> it = c.iteratorInRange(start, end); it.hasNext(); ) {
                Feature f = it.next();
                if (seen.add(f))
                    out.add(f);
            }
        }
        return out.iterator();
    }

    /** The features of the type ordered by start. */
    public Iterator<Feature> getSortedIterator(String type) {
        List<Feature> out = new ArrayList<Feature>();
        for (Iterator<Feature> it = getIterator(type); it.hasNext(); )
            out.add(it.next());
        // Collections.sort is stable, so features with the same first position keep the order
        // getIterator gave them.
        Collections.sort(out, new Comparator<Feature>() {
            public int compare(Feature a, Feature b) {
                return Integer.compare(a.getRegion().getFirstPos().getMin(), b.getRegion().getFirstPos().getMin());
            }
        });
        return out.iterator();
    }

    public int size() {
        return getFeatureCount((String) null);
    }

    public int countFeatures(String type) {
        return getFeatureCount(type);
    }

    public int countFeatures(String type, int start, int end) {
        return getFeatureCount(type, start, end);
    }

    public int countFeatures(Set<String> types, int start, int end) {
        return getFeatureCount(types, start, end);
    }

    public Iterator<Feature> iterator(String type, int start, int end, int flags) {
        return getIterator(type, start, end, flags);
    }

    public Iterator<Feature> iterator(Set<String> types, int start, int end, int flags) {
        return getIterator(types, start, end, flags);
    }

    public UndoableEdit deleteRange(int start, int end) {
        // deleteRange(100,150) becomes move(100,150,-50); insertRange(100,150) becomes
        // move(100,100,50), an empty range that only shifts.
        return move(start, end, -(end - start));
    }

    public UndoableEdit insertRange(int start, int end) {
        return move(start, start, end - start);
    }

    // shifts the features from 'from' on, drops those within [from,to); the edit puts all back
    private UndoableEdit move(int from, int to, int shift) {
        // Features and their regions are saved before anything changes, because setRegion below
        // alters these same Feature objects and undo needs the originals.
        final List<Feature> before = new ArrayList<Feature>();
        final List<Region> regions = new ArrayList<Region>();
        for (Iterator<Feature> it = getIterator(); it.hasNext(); ) {
            Feature f = it.next();
            before.add(f);
            regions.add(f.getRegion());
        }
        // All trees are emptied and every kept feature is re-added, which also lets addFeature
        // grow the range.
        containers.clear();
        for (Feature f : before) {
            Region r = f.getRegion();
            int s = r.getFirstPos().getMin(), e = r.getLastPos().getMax();
            // Only a deletion drops features, and only those lying wholly inside from..to; e.g.
            // deleting 100..150 drops a feature at 110..140.
            if (from < to && from <= s && e <= to)
                continue;
            // An insertion moves every feature starting at or after from, while a deletion moves
            // only those starting at or after to; e.g. deleting 100..150 moves 160..200 to
            // 110..150. Other features are re-added unchanged unless the next branch trims them
            // for a deletion.
            if (s >= from && (shift >= 0 || s >= to))
                f.setRegion(r.getShifted(shift));
            else if (e > from && shift < 0) {
                // each interval keeps its positions before the range and moves those after it
                List<Interval> kept = new ArrayList<Interval>();
                for (Interval iv : r) {
                    // For an interval 80..170 and a deletion of 100..150, both parts exist, so the
                    // interval keeps its start 80 and its end moves from 170 to 120. An interval
                    // lying only after the range has its start moved too, one lying only before
                    // keeps its left part, and one wholly inside is dropped.
                    Interval left = iv.getIntersectionInterval(0, from);
                    Interval right = iv.getIntersectionInterval(to, Integer.MAX_VALUE);
                    if (right != null)
                        right = iv.getInterval(left != null ? iv.getFirstPos() : right.getFirstPos().getMovedPosition(shift),
                                right.getLastPos().getMovedPosition(shift), iv.getStrand());
                    if (left != null || right != null)
                        kept.add(right != null ? right : left);
                }
                // A feature whose intervals all fell inside the deleted range is dropped.
                if (kept.isEmpty())
                    continue;
                // The trimmed intervals keep the order flag of the original region.
                f.setRegion(new Region(kept, r.isOrder()));
            }
            addFeature(f);
        }
        return new AbstractUndoableEdit() {
            private static final long serialVersionUID = 1L;

            public void undo() throws CannotUndoException {
                // super.undo throws CannotUndoException when the edit cannot be undone, before any
                // state changes.
                super.undo();
                containers.clear();
                // Each saved region is set back and every feature, including those the move
                // dropped, is re-added; nodeSize keeps any growth from the move.
                for (int i = 0; i < before.size(); i++) {
                    before.get(i).setRegion(regions.get(i));
                    addFeature(before.get(i));
                }
            }
        };
    }

    protected void restoreFromValue(LazyFullFeatureContainerValue value) {
        // nodeSize is clamped as in the constructor, and a null map in the value gives an empty
        // container.
        nodeSize = Math.max(1, value.nodeSize);
        containers = new LinkedHashMap<String, IterableFeatureContainer>();
        if (value.containers != null)
            for (Map.Entry<String, Object> e : value.containers.entrySet())
                containers.put(e.getKey(), (IterableFeatureContainer) e.getValue());
    }

    protected void writeToValue(LazyFullFeatureContainerValue value) {
        value.nodeSize = nodeSize;
        // A new map holding the same tree objects, so the value and this container share the
        // trees.
        value.containers = new LinkedHashMap<String, Object>(containers);
    }
}
