/*
 * Keeps an ordered list of selected intervals and an optional active position. Each interval is
 * simplified and clipped to [0, getLength(object)] when stored. The list may hold null entries,
 * which are placeholders for a last interval still to be set; getRegion skips them. Every mutator
 * except addRegion(null) ends by calling fireSelectionChanged, which the subclass implements.
 * getLastInterval and setLastInterval work on the end of the list, so the most recent interval is
 * the one that gets replaced.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A selection of intervals on an object of some length and an active position; subclasses tell
 * the length and fire the change events.
 */
public abstract class DefaultRegionSelection<T extends ClcObject> {

    private final T object;
    private final List<Interval> intervals = new ArrayList<Interval>();
    private RenderPosition activePosition;

    protected DefaultRegionSelection(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    protected abstract int getLength(T object);

    public abstract void fireSelectionChanged();

    /** The selected intervals, or null if there are none. */
    public Region getRegion() {
        // Null placeholders are dropped; if nothing else remains, the result is null rather than
        // an empty region, and isEmpty treats that as empty.
        List<Interval> list = new ArrayList<Interval>();
        for (Interval interval : intervals)
            if (interval != null)
                list.add(interval);
        return list.isEmpty() ? null : new Region(list);
    }

    public boolean isEmpty() {
        Region r = getRegion();
        return r == null || r.getSize() == 0;
    }

    public void setRegion(Region region) {
        // All old intervals are replaced; a null region leaves no intervals but still fires the
        // change, and the active position is kept.
        intervals.clear();
        if (region != null)
            for (Iterator<Interval> it = RegionTools.getSimplified(region).getIntervalIterator(); it.hasNext(); )
                intervals.add(RegionTools.getBounded(it.next(), 0, getLength(object)));
        fireSelectionChanged();
    }

    public void addRegion(Region region) {
        if (region == null) {
            // A null region appends a placeholder that setLastInterval can fill later; getRegion
            // ignores it, so the visible selection is unchanged and no event is fired.
            intervals.add(null);
            return;
        }
        for (Iterator<Interval> it = RegionTools.getSimplified(region).getIntervalIterator(); it.hasNext(); )
            intervals.add(RegionTools.getBounded(it.next(), 0, getLength(object)));
        fireSelectionChanged();
    }

    public Interval getLastInterval() {
        return intervals.isEmpty() ? null : intervals.get(intervals.size() - 1);
    }

    public void setLastInterval(Interval interval) {
        // The interval is simplified and clipped like the others; with an empty list it becomes
        // the only entry, otherwise it overwrites the last one, which may be a null placeholder.
        Interval bounded = interval == null ? null : RegionTools.getBounded(RegionTools.getSimplified(interval), 0, getLength(object));
        if (intervals.isEmpty())
            intervals.add(bounded);
        else
            intervals.set(intervals.size() - 1, bounded);
        fireSelectionChanged();
    }

    public RenderPosition getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(RenderPosition position) {
        activePosition = position;
        fireSelectionChanged();
    }

    public void clear() {
        intervals.clear();
        // Unlike setRegion, clearing also resets the active position.
        activePosition = null;
        fireSelectionChanged();
    }
}
