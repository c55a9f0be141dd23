/*
 * Keeps the selected intervals of one sequence in insertion order, each simplified and clipped to
 * [0, sequence length] on entry. Null entries are placeholders for a last interval still to be
 * set. The active position is stored separately; only setRegionAndActivePosition and clear change
 * it together with the intervals. Changes end in fireSelectionChanged, which sends the event
 * through the sequence. The exceptions are addRegion(null), makeLastInterval and a setLastInterval
 * call that changes nothing.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The selected intervals of a sequence, the last one being the most recently added, and the
 * active (caret) position. Changes fire a {@link SequenceSelectionChangedEvent} on the sequence.
 */
public class SequenceSelection {

    private final Sequence sequence;
    private final List<Interval> intervals = new ArrayList<Interval>();
    private RenderPosition activePosition;

    public SequenceSelection(Sequence sequence) {
        this.sequence = sequence;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public boolean isEmpty() {
        // Null placeholders and zero-size regions both count as empty.
        Region r = getRegion();
        return r == null || r.getSize() == 0;
    }

    /** The selected intervals, or null if there are none. */
    public Region getRegion() {
        List<Interval> list = new ArrayList<Interval>();
        for (Interval interval : intervals)
            if (interval != null)
                list.add(interval);
        return list.isEmpty() ? null : new Region(list);
    }

    public void clear() {
        intervals.clear();
        activePosition = null;
        fireSelectionChanged();
    }

    public void setRegion(Region region) {
        // The active position is left as it was.
        setRegionSilent(region);
        fireSelectionChanged();
    }

    /** Sets the region and puts the active position at its end. */
    public void setRegionAndActivePosition(Region region) {
        setRegionSilent(region);
        // The caret goes to the maximum of the region's last position and faces backward; a null
        // region clears it.
        activePosition = region == null ? null : new RenderPosition(region.getLastPos().getMax(), RenderPosition.DIRECTION_BACKWARD);
        fireSelectionChanged();
    }

    private void setRegionSilent(Region region) {
        intervals.clear();
        // Each interval of the simplified region is clipped to the sequence length before it is
        // stored. Nothing is fired here, so each caller fires one event after all of its changes.
        if (region != null)
            for (Iterator<Interval> it = RegionTools.getSimplified(region).getIntervalIterator(); it.hasNext(); )
                intervals.add(RegionTools.getBounded(it.next(), 0, sequence.getLength()));
    }

    /** Adds the region to the selected intervals; null starts a new, empty last interval. */
    public void addRegion(Region region) {
        if (region == null) {
            // The placeholder is invisible to getRegion, so no event is fired until
            // setLastInterval fills it.
            intervals.add(null);
            return;
        }
        for (Iterator<Interval> it = RegionTools.getSimplified(region).getIntervalIterator(); it.hasNext(); )
            intervals.add(RegionTools.getBounded(it.next(), 0, sequence.getLength()));
        fireSelectionChanged();
    }

    public Interval getLastInterval() {
        return intervals.isEmpty() ? null : intervals.get(intervals.size() - 1);
    }

    /** Replaces the last interval. */
    public void setLastInterval(Interval interval) {
        Interval bounded = interval == null ? null : RegionTools.getBounded(RegionTools.getSimplified(interval), 0, sequence.getLength());
        if (intervals.isEmpty())
            intervals.add(bounded);
        else {
            Interval last = intervals.get(intervals.size() - 1);
            // Setting an equal interval again, or null over a null placeholder, returns early, so
            // no redundant event is sent.
            if (bounded == null ? last == null : bounded.equals(last))
                return;
            intervals.set(intervals.size() - 1, bounded);
        }
        fireSelectionChanged();
    }

    /** Marks the interval as the most recently added one. */
    public void makeLastInterval(Interval interval) {
        // indexOf compares with equals, so an equal interval that is a different object still
        // matches; the first match is removed and the argument is appended at the end.
        int pos = intervals.indexOf(interval);
        if (pos < 0)
            throw new IllegalArgumentException("Not selected: " + interval);
        intervals.remove(pos);
        intervals.add(interval);
    }

    public RenderPosition getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(RenderPosition position) {
        // Only positions past the end are pulled back, and the direction is kept; with length 100,
        // position 120 forward becomes 100 forward.
        if (position != null && position.position > sequence.getLength())
            position = new RenderPosition(sequence.getLength(), position.direction);
        activePosition = position;
        fireSelectionChanged();
    }

    public void setActivePosition(int position) {
        // An index alone makes a position with no direction.
        setActivePosition(new RenderPosition(position));
    }

    public void fireSelectionChanged() {
        sequence.fireEvent(new SequenceSelectionChangedEvent(sequence));
    }

    public String toString() {
        return "selection " + intervals + " at " + activePosition;
    }
}
