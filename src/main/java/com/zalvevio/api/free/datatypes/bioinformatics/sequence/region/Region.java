/*
 * Holds a location as an array of intervals plus a flag telling whether they form an order(...) or
 * a join(...) list. Operations that build a new region go through the list constructor, which
 * rejects an empty list, so operations that find nothing return null instead; the no-argument
 * constructor yields zero intervals. Bounds, strand and size are computed across all intervals on
 * each call rather than stored. Union delegates to RegionTools, and writeReplace and restoreState
 * map the region to and from stored value objects.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.region.LeanRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.OrderRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.RegionValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A location on a sequence: one or more intervals. Positions are 0-based, an interval [first,last)
 * covers the residues first..last-1.
 */
public class Region implements Replaceable, Iterable<Interval> {

    private static final long serialVersionUID = 2786512353717474711L;

    public enum Strand {
        PLUS, MINUS, UNDEFINED
    }

    public static final Strand STRAND_PLUS = Strand.PLUS;
    public static final Strand STRAND_MINUS = Strand.MINUS;
    public static final Strand STRAND_UNDEFINED = Strand.UNDEFINED;

    /**
     * The list and array constructors leave at least one entry here, the no-argument constructor
     * none.
     */
    private Interval[] intervals;
    /**
     * Affects the GenBank string, equals and the value class writeReplace picks; regions rebuilt
     * from a list start with false unless the flag is copied, as getShifted, getRegionOnStrand and
     * getComplement do.
     */
    private boolean order;

    public Region() {
        intervals = new Interval[0];
    }

    /**
     * The int and Position constructors without a strand default to the plus strand.
     */
    public Region(int start, int end) {
        this(start, end, STRAND_PLUS);
    }

    public Region(int start, int end, Strand strand) {
        this(new SimplePosition(start), new SimplePosition(end), strand);
    }

    public Region(Position first, Position last, Strand strand) {
        this(new SimpleInterval(first, last, strand));
    }

    public Region(Position first, Position last) {
        this(first, last, STRAND_PLUS);
    }

    public Region(Interval interval) {
        intervals = new Interval[]{interval};
    }

    /**
     * Copies the list into an array, so later changes to the list do not reach the region; an
     * empty list throws IllegalArgumentException.
     */
    public Region(List<? extends Interval> intervals) {
        if (intervals.isEmpty())
            throw new IllegalArgumentException("A region needs at least one interval");
        this.intervals = intervals.toArray(new Interval[intervals.size()]);
    }

    public Region(Interval[] intervals) {
        // The array is wrapped, then copied by the list constructor, so an empty array is rejected
        // the same way.
        this(Arrays.asList(intervals));
    }

    public Region(List<? extends Interval> intervals, boolean order) {
        this(intervals);
        this.order = order;
    }

    /** Whether the intervals are given as order(...) rather than join(...). */
    public boolean isOrder() {
        return order;
    }

    public int numIntervals() {
        return intervals.length;
    }

    public Interval getIntervalAt(int i) {
        return intervals[i];
    }

    public Iterator<Interval> getIntervalIterator() {
        // Read-only: remove throws UnsupportedOperationException, so the array cannot be changed
        // through the iterator.
        return Collections.unmodifiableList(Arrays.asList(intervals)).iterator();
    }

    public Iterator<Interval> iterator() {
        return getIntervalIterator();
    }

    public List<Interval> getIntervals() {
        // A read-only view over the held array, not a copy.
        return Collections.unmodifiableList(Arrays.asList(intervals));
    }

    public boolean isSingleInterval() {
        return intervals.length == 1;
    }

    /** The leftmost first position of the intervals. */
    public Position getFirstPos() {
        // Compares by getMin but returns the Position object itself, which need not be a point;
        // with zero intervals the access at index 0 throws ArrayIndexOutOfBoundsException.
        Position first = intervals[0].getFirstPos();
        for (Interval iv : intervals)
            if (iv.getFirstPos().getMin() < first.getMin())
                first = iv.getFirstPos();
        return first;
    }

    /** The rightmost last position of the intervals. */
    public Position getLastPos() {
        // Mirror of getFirstPos that compares the getMax of each last position.
        Position last = intervals[0].getLastPos();
        for (Interval iv : intervals)
            if (iv.getLastPos().getMax() > last.getMax())
                last = iv.getLastPos();
        return last;
    }

    /** The strand of the intervals, or undefined when they differ. */
    public Strand getStrand() {
        // Example: plus, plus, minus gives undefined; a single interval gives its own strand.
        Strand strand = intervals[0].getStrand();
        for (Interval iv : intervals)
            if (iv.getStrand() != strand)
                return STRAND_UNDEFINED;
        return strand;
    }

    /** The number of positions covered by the intervals. */
    public int getSize() {
        // Lengths are summed interval by interval with no merging, so overlaps are not deducted.
        int size = 0;
        for (Interval iv : intervals)
            size += iv.getMaxLength();
        return size;
    }

    public Interval getBoundingInterval() {
        // Spans from the leftmost start to the rightmost end, gaps between intervals included.
        return new SimpleInterval(getFirstPos(), getLastPos(), getStrand());
    }

    public boolean isIntersecting(int from, int to) {
        for (Interval iv : intervals)
            if (iv.isIntersecting(from, to))
                return true;
        return false;
    }

    public boolean isIntersecting(Region other) {
        // Each interval of the other region is tested only by its outer bounds, from the min of
        // its first position to the max of its last.
        for (Interval iv : other.intervals)
            if (isIntersecting(iv.getFirstPos().getMin(), iv.getLastPos().getMax()))
                return true;
        return false;
    }

    /**
     * Whether the position lies in one of the intervals.
     *
     * @param inclusiveEnd whether the end of an interval counts as inside.
     */
    public boolean isInRegion(int pos, boolean inclusiveEnd) {
        for (Interval iv : intervals)
            if (iv.isInInterval(pos, inclusiveEnd))
                return true;
        return false;
    }

    public boolean contains(Interval interval) {
        // One interval must span the whole given one, and strands are ignored. Example: [0,5) and
        // [5,10) together do not contain [3,7), since neither alone covers 3..6.
        for (Interval iv : intervals)
            if (iv.getFirstPos().getMin() <= interval.getFirstPos().getMin()
                    && interval.getLastPos().getMax() <= iv.getLastPos().getMax())
                return true;
        return false;
    }

    public boolean contains(Region region) {
        // Every interval of the other region must be contained, so a region with zero intervals is
        // contained in any region.
        for (Interval iv : region.intervals)
            if (!contains(iv))
                return false;
        return true;
    }

    public Region getIntersection(int from, int to) {
        // Each interval is clipped separately; pieces keep their order, the order flag of the
        // result is false, and the result is null when no interval meets the range.
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : intervals) {
            Interval part = iv.getIntersectionInterval(from, to);
            if (part != null)
                list.add(part);
        }
        return list.isEmpty() ? null : new Region(list);
    }

    public Region getIntersection(Region other) {
        // A null region intersects nothing.
        if (other == null)
            return null;
        List<Interval> list = new ArrayList<Interval>();
        // Every pair is tested, so the cost is the product of both interval counts; the pieces are
        // not merged.
        for (Interval iv : intervals)
            for (Interval o : other.intervals) {
                Interval part = iv.getIntersectionInterval(o);
                if (part != null)
                    list.add(part);
            }
        return list.isEmpty() ? null : new Region(list);
    }

    /** The intervals of both regions, overlapping ones merged. */
    public Region getUnion(Region other) {
        // A null other yields just the simplified form of this region; the result is sorted and
        // merged into plain intervals, so the order flag is lost.
        List<Interval> list = new ArrayList<Interval>(Arrays.asList(intervals));
        if (other != null)
            list.addAll(Arrays.asList(other.intervals));
        return RegionTools.getSimplified(new Region(list));
    }

    /** This region less the positions of the other; null when nothing is left. */
    public Region getDifference(Region other) {
        List<Interval> rest = new ArrayList<Interval>(Arrays.asList(intervals));
        // Each interval of the other region is subtracted from every remaining piece in turn; a
        // piece whose difference is null drops out, and a piece may split into several. A null
        // other throws NullPointerException.
        for (Interval o : other.intervals) {
            List<Interval> next = new ArrayList<Interval>();
            for (Interval iv : rest) {
                Region d = iv.getDifference(o);
                if (d != null)
                    next.addAll(Arrays.asList(d.intervals));
            }
            rest = next;
        }
        return rest.isEmpty() ? null : new Region(rest);
    }

    /** The region moved by the offset. */
    public Region getShifted(int offset) {
        List<Interval> list = new ArrayList<Interval>();
        // Each interval is rebuilt by its own getInterval from both moved positions with the same
        // strand.
        for (Interval iv : intervals)
            list.add(iv.getInterval(iv.getFirstPos().getMovedPosition(offset), iv.getLastPos().getMovedPosition(offset), iv.getStrand()));
        Region r = new Region(list);
        r.order = order;
        return r;
    }

    public Region getRegionOnStrand(Strand strand) {
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : intervals)
            list.add(iv.getIntervalOnStrand(strand));
        Region r = new Region(list);
        r.order = order;
        return r;
    }

    public Region getComplement() {
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : intervals)
            list.add(iv.getComplement());
        Region r = new Region(list);
        r.order = order;
        return r;
    }

    /**
     * The GenBank location string.
     *
     * @param isOnSrcStrand see {@link Interval#getGBString(boolean)}.
     */
    public String getGBString(boolean isOnSrcStrand) {
        // A single interval is rendered on its own, so no join(...) or order(...) wrapper appears
        // even when the order flag is set.
        if (intervals.length == 1)
            return intervals[0].getGBString(isOnSrcStrand);
        Strand strand = getStrand();
        // Only when every interval is on minus and the source-strand form is not asked for is the
        // whole list wrapped once in complement(...); each interval is then rendered with true.
        // Example: two minus intervals a and b give complement(join(a,b)). Mixed strands give
        // undefined, so each interval renders itself with the caller's flag.
        boolean complement = !isOnSrcStrand && strand == STRAND_MINUS;
        StringBuilder sb = new StringBuilder(order ? "order(" : "join(");
        for (int i = 0; i < intervals.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(intervals[i].getGBString(complement || isOnSrcStrand));
        }
        sb.append(')');
        return complement ? "complement(" + sb + ")" : sb.toString();
    }

    /** The location as the user reads it: 1-based, ends included. */
    public String toUserString() {
        // toUserString and toString give the same text, both passing false.
        return getGBString(false);
    }

    public String toString() {
        return getGBString(false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Region))
            return false;
        Region r = (Region) o;
        // The order flag and each interval, compared by its own equals in array order, must match;
        // the same intervals in another order are unequal.
        return order == r.order && Arrays.equals(intervals, r.intervals);
    }

    public int hashCode() {
        // Leaves out the order flag, which agrees with equals, since equal regions have equal
        // arrays.
        return Arrays.hashCode(intervals);
    }

    public Object writeReplace() throws ObjectStreamException {
        // The value class records the order flag: OrderRegionValue for order, RegionValue
        // otherwise; the array is cloned so the value holds its own array.
        if (order) {
            OrderRegionValue value = new OrderRegionValue();
            value.intervals = intervals.clone();
            return value;
        }
        RegionValue value = new RegionValue();
        value.intervals = intervals.clone();
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Accepts three stored forms: OrderRegionValue sets the flag, LeanRegionValue holds a
        // single interval as start, end and strand, and anything else must be a RegionValue or the
        // cast throws ClassCastException.
        if (value instanceof OrderRegionValue) {
            intervals = ((OrderRegionValue) value).intervals.clone();
            order = true;
        } else if (value instanceof LeanRegionValue) {
            LeanRegionValue v = (LeanRegionValue) value;
            intervals = new Interval[]{new SimpleInterval(v.start, v.end, v.strand)};
        } else {
            intervals = ((RegionValue) value).intervals.clone();
        }
    }
}
