/*
 * Static helpers over Region and Interval. Conversions between sequence and alignment coordinates
 * accept five indexer types; each is wrapped in the private PositionMap, so the rules for starts,
 * exclusive ends and gaps are written once in first, last and fromAlignment. The SequenceIndexer
 * and AlignmentSequenceIndexer overloads cast to BasicIndexer first. Region conversions map each
 * interval's outer bounds and keep its strand, building plain intervals. The remaining helpers
 * sort and merge intervals, clip an interval to bounds, wrap a region onto a circular sequence and
 * filter out external intervals.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Operations on regions: simplifying, bounding, wrapping on circular sequences and conversion
 * between sequence and alignment coordinates.
 */
public final class RegionTools {

    private RegionTools() {
    }

    /** Converts positions of a sequence and an alignment (or view) of it. */
    private interface PositionMap {
        /**
         * The end flag is passed unchanged to the wrapped indexer.
         */
        int toAlignment(int sequencePosition, boolean end);

        int toSequence(int alignmentPosition);
    }

    /**
     * The three adapters differ only in the indexer type they wrap, so the conversion rules need
     * no copy per type.
     */
    private static PositionMap map(final BasicIndexer indexer) {
        return new PositionMap() {
            public int toAlignment(int p, boolean end) {
                return indexer.getAlignmentPosition(p, end);
            }

            public int toSequence(int a) {
                return indexer.getSequencePosition(a);
            }
        };
    }

    private static PositionMap map(final IndexProvider indexer) {
        return new PositionMap() {
            public int toAlignment(int p, boolean end) {
                return indexer.getAlignmentPosition(p, end);
            }

            public int toSequence(int a) {
                return indexer.getSequencePosition(a);
            }
        };
    }

    private static PositionMap map(final SingleIndexer indexer) {
        return new PositionMap() {
            public int toAlignment(int p, boolean end) {
                return indexer.getAlignmentPosition(p, end);
            }

            public int toSequence(int a) {
                // Unlike the other adapters, this one passes 0 as an extra leading argument to
                // getSequencePosition.
                return indexer.getSequencePosition(0, a);
            }
        };
    }

    // the alignment column of the residue at the sequence position
    private static int first(int sequencePosition, PositionMap m) {
        return m.toAlignment(sequencePosition, false);
    }

    // the alignment position just after the residue before the (exclusive) sequence end
    private static int last(int sequencePosition, PositionMap m) {
        // Example: an exclusive end of 5 maps residue 4 with end set to true and adds one, so the
        // alignment end lies just past that residue's column. At 0 or below there is no residue
        // before, so the position is mapped directly.
        if (sequencePosition <= 0)
            return m.toAlignment(sequencePosition, true);
        return m.toAlignment(sequencePosition - 1, true) + 1;
    }

    // the sequence position at the alignment position; a gap gives the next residue
    private static int fromAlignment(int alignmentPosition, PositionMap m) {
        int p = m.toSequence(alignmentPosition);
        // Negative indexer results are read as bitwise complements; for example -3 gives ~(-3) =
        // 2.
        return p < 0 ? ~p : p;
    }

    public static int convertFirstPosition(int sequencePosition, BasicIndexer indexer) {
        return first(sequencePosition, map(indexer));
    }

    public static int convertFirstPosition(int sequencePosition, IndexProvider indexer) {
        return first(sequencePosition, map(indexer));
    }

    public static int convertFirstPosition(int sequencePosition, SingleIndexer indexer) {
        return first(sequencePosition, map(indexer));
    }

    public static int convertFirstPosition(int sequencePosition, SequenceIndexer indexer) {
        // The cast needs the SequenceIndexer to also be a BasicIndexer, else ClassCastException;
        // the same holds for every SequenceIndexer and AlignmentSequenceIndexer overload here.
        return first(sequencePosition, map((BasicIndexer) indexer));
    }

    public static int convertFirstPosition(int sequencePosition, AlignmentSequenceIndexer indexer) {
        return first(sequencePosition, map((BasicIndexer) indexer));
    }

    public static int convertLastPosition(int sequencePosition, BasicIndexer indexer) {
        return last(sequencePosition, map(indexer));
    }

    public static int convertLastPosition(int sequencePosition, IndexProvider indexer) {
        return last(sequencePosition, map(indexer));
    }

    public static int convertLastPosition(int sequencePosition, SingleIndexer indexer) {
        return last(sequencePosition, map(indexer));
    }

    public static int convertLastPosition(int sequencePosition, SequenceIndexer indexer) {
        return last(sequencePosition, map((BasicIndexer) indexer));
    }

    public static int convertLastPosition(int sequencePosition, AlignmentSequenceIndexer indexer) {
        return last(sequencePosition, map((BasicIndexer) indexer));
    }

    /** A start (forward) or end position of the sequence in alignment coordinates. */
    public static int convertPosition(int sequencePosition, boolean isForward, IndexProvider indexer) {
        // A forward position takes the start rule; otherwise the exclusive-end rule of last
        // applies.
        return isForward ? convertFirstPosition(sequencePosition, indexer) : convertLastPosition(sequencePosition, indexer);
    }

    public static int convertFromAlignmentCoordinates(int alignmentPosition, BasicIndexer indexer) {
        return fromAlignment(alignmentPosition, map(indexer));
    }

    public static int convertFromAlignmentCoordinates(int alignmentPosition, IndexProvider indexer) {
        return fromAlignment(alignmentPosition, map(indexer));
    }

    public static int convertFromAlignmentCoordinates(int alignmentPosition, SingleIndexer indexer) {
        return fromAlignment(alignmentPosition, map(indexer));
    }

    public static Region convertFromAlignmentCoordinates(Region region, SingleIndexer indexer) {
        return fromAlignment(region, map(indexer));
    }

    public static Region convertToAlignmentCoordinates(Region region, SingleIndexer indexer) {
        return toAlignment(region, map(indexer));
    }

    public static int convertFromAlignmentCoordinates(int alignmentPosition, SequenceIndexer indexer) {
        return fromAlignment(alignmentPosition, map((BasicIndexer) indexer));
    }

    public static int convertFromAlignmentCoordinates(int alignmentPosition, AlignmentSequenceIndexer indexer) {
        return fromAlignment(alignmentPosition, map((BasicIndexer) indexer));
    }

    public static Region convertFromAlignmentCoordinates(Region region, BasicIndexer indexer) {
        return fromAlignment(region, map(indexer));
    }

    public static Region convertFromAlignmentCoordinates(Region region, IndexProvider indexer) {
        return fromAlignment(region, map(indexer));
    }

    public static Region convertFromAlignmentCoordinates(Region region, SequenceIndexer indexer) {
        return fromAlignment(region, map((BasicIndexer) indexer));
    }

    public static Region convertFromAlignmentCoordinates(Region region, AlignmentSequenceIndexer indexer) {
        return fromAlignment(region, map((BasicIndexer) indexer));
    }

    public static Region convertToAlignmentCoordinates(Region region, BasicIndexer indexer) {
        return toAlignment(region, map(indexer));
    }

    public static Region convertToAlignmentCoordinates(Region region, IndexProvider indexer) {
        return toAlignment(region, map(indexer));
    }

    public static Region convertToAlignmentCoordinates(Region region, SequenceIndexer indexer) {
        return toAlignment(region, map((BasicIndexer) indexer));
    }

    public static Region convertToAlignmentCoordinates(Region region, AlignmentSequenceIndexer indexer) {
        return toAlignment(region, map((BasicIndexer) indexer));
    }

    private static Region toAlignment(Region region, PositionMap m) {
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : region) {
            int a = first(iv.getFirstPos().getMin(), m);
            // The end goes through last as an exclusive end, and Math.max keeps it from falling
            // below the start, so for example a = 12 with a mapped end of 10 gives [12,12). The
            // result holds plain intervals with the order flag false.
            int b = Math.max(a, last(iv.getLastPos().getMax(), m));
            list.add(new SimpleInterval(a, b, iv.getStrand()));
        }
        return new Region(list);
    }

    private static Region fromAlignment(Region region, PositionMap m) {
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : region) {
            int a = fromAlignment(iv.getFirstPos().getMin(), m);
            // An interval lying inside one gap maps both bounds to the same next residue and comes
            // out empty; Math.max stops the end from falling below the start.
            int b = Math.max(a, fromAlignment(iv.getLastPos().getMax(), m));
            list.add(new SimpleInterval(a, b, iv.getStrand()));
        }
        return new Region(list);
    }

    /** The interval with plain positions. */
    public static Interval getSimplified(Interval interval) {
        if (interval == null)
            return null;
        // Keeps only the outermost min and max and the strand, dropping any interval-valued
        // positions; null gives null.
        return new SimpleInterval(interval.getFirstPos().getMin(), interval.getLastPos().getMax(), interval.getStrand());
    }

    /** The region with sorted plain intervals, overlapping or touching ones merged. */
    public static Region getSimplified(Region region) {
        return getOrderedRegionWithoutOverlaps(region);
    }

    /**
     * Example: [5,10), [0,4), [3,7) sort to [0,4), [3,7), [5,10) and merge into [0,10); a null
     * region gives null.
     */
    public static Region getOrderedRegionWithoutOverlaps(Region region) {
        if (region == null)
            return null;
        List<Interval> sorted = new ArrayList<Interval>(region.getIntervals());
        // Sorted by start, then by end, so a run only ever grows to the right.
        Collections.sort(sorted, new Comparator<Interval>() {
            public int compare(Interval a, Interval b) {
                int c = a.getFirstPos().getMin() - b.getFirstPos().getMin();
                return c != 0 ? c : a.getLastPos().getMax() - b.getLastPos().getMax();
            }
        });
        List<Interval> merged = new ArrayList<Interval>();
        // strand == null means no run is open yet; start and end hold the current merged run.
        int start = 0, end = 0;
        Region.Strand strand = null;
        for (Interval iv : sorted) {
            int s = iv.getFirstPos().getMin(), e = iv.getLastPos().getMax();
            // s <= end also merges touching intervals: [0,4) and [4,8) become [0,8). The run keeps
            // the strand of its first interval, and the strands of merged intervals are not
            // compared.
            if (strand != null && s <= end) {
                end = Math.max(end, e);
                continue;
            }
            if (strand != null)
                merged.add(new SimpleInterval(start, end, strand));
            start = s;
            end = e;
            strand = iv.getStrand();
        }
        // Closes the last open run.
        merged.add(new SimpleInterval(start, end, strand));
        return new Region(merged);
    }

    /** The interval clipped to [min,max]; null when nothing is left. */
    public static Interval getBounded(Interval interval, int min, int max) {
        if (interval == null)
            return null;
        int s = Math.max(min, interval.getFirstPos().getMin());
        int e = Math.min(max, interval.getLastPos().getMax());
        // Null when the clipped range is inverted, or when it collapses to a point while the
        // original had length. Example: [10,20) bounded to [20,30] gives s = e = 20 and null,
        // while an empty interval inside the bounds passes.
        if (s > e || (s == e && interval.getFirstPos().getMin() < interval.getLastPos().getMax()))
            return null;
        // An unchanged interval is returned as is, keeping its kind; otherwise a plain interval
        // with the same strand is built, for example [10,20) bounded to [0,15] gives [10,15).
        if (s == interval.getFirstPos().getMin() && e == interval.getLastPos().getMax())
            return interval;
        return new SimpleInterval(s, e, interval.getStrand());
    }

    /**
     * Maps a region on a circular sequence of the given length into [0,length): positions past
     * the end continue at the start, an interval across the origin is split in two.
     */
    public static Region getCircularized(Region region, int length) {
        // A length of zero or less returns the same region object untouched.
        if (length <= 0)
            return region;
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : region) {
            int s = iv.getFirstPos().getMin(), e = iv.getLastPos().getMax();
            // floorDiv rounds toward negative infinity, so negative starts wrap too: with length
            // 100, [-10,5) has shift -100 and becomes [90,105) before the split below.
            int shift = Math.floorDiv(s, length) * length;
            s -= shift;
            e -= shift;
            // An interval already inside [0,length] is kept as it is, including its kind.
            if (shift == 0 && e <= length) {
                list.add(iv);
            } else if (e <= length) {
                list.add(new SimpleInterval(s, e, iv.getStrand()));
            } else {
                list.add(new SimpleInterval(s, length, iv.getStrand()));
                // Split at the origin: [90,105) with length 100 gives [90,100) and [0,5); the
                // wrapped part never ends past s.
                list.add(new SimpleInterval(0, Math.min(e - length, s), iv.getStrand()));
            }
        }
        return new Region(list);
    }

    /** The region without intervals that lie on other entries; null when none is left. */
    public static Region getRegionWithoutExternalIntervals(Region region) {
        // A null region also gives null; the kept intervals stay in order, but the result's order
        // flag is false.
        if (region == null)
            return null;
        List<Interval> list = new ArrayList<Interval>();
        for (Interval iv : region)
            if (!(iv instanceof ExternalInterval))
                list.add(iv);
        return list.isEmpty() ? null : new Region(list);
    }
}
