/*
 * Checks region arithmetic. It covers wrapping a region past the end of a circular sequence,
 * sorting and merging overlapping intervals, and difference, intersection and bounding. It also
 * checks end-exclusive membership and shifting and reversing a feature's region.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegionToolsTest {

    @Test
    public void regionPastTheEndWrapsToTheStart() {
        // On a sequence of length 100, 90 to 110 splits into 90 to 100 and 0 to 10, ten positions
        // each and 20 in all.
        Region r = RegionTools.getCircularized(new Region(90, 110), 100);
        assertEquals(2, r.numIntervals());
        assertEquals(90, r.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(100, r.getIntervalAt(0).getLastPos().getMax());
        assertEquals(0, r.getIntervalAt(1).getFirstPos().getMin());
        assertEquals(10, r.getIntervalAt(1).getLastPos().getMax());
        assertEquals(20, r.getSize());
    }

    @Test
    public void overlappingIntervalsAreMergedInOrder() {
        Region r = new Region(Arrays.<Interval>asList(new SimpleInterval(20, 30), new SimpleInterval(0, 5), new SimpleInterval(25, 40)));
        // Sorted, the intervals are 0-5, 20-30 and 25-40; the last two overlap and merge into
        // 20-40.
        Region s = RegionTools.getOrderedRegionWithoutOverlaps(r);
        assertEquals(2, s.numIntervals());
        assertEquals(0, s.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(40, s.getIntervalAt(1).getLastPos().getMax());
    }

    @Test
    public void differenceIntersectionAndBounds() {
        Region r = new Region(0, 100);
        Region d = r.getDifference(new Region(40, 60));
        assertEquals(2, d.numIntervals());
        // 0-100 minus 40-60 leaves 0-40 and 60-100, 40 positions each.
        assertEquals(80, d.getSize());
        // Removing everything yields null rather than an empty region.
        assertNull(r.getDifference(new Region(0, 100)));
        // 95-200 is cut to 95-100, and 0-5 stays as it is: 5 + 5 = 10.
        assertEquals(10, r.getIntersection(95, 200).getSize() + r.getIntersection(0, 5).getSize());
        assertNull(RegionTools.getBounded(new SimpleInterval(120, 130), 0, 100));
        // The end position 100 lies outside unless the second argument asks to include it.
        assertTrue(r.isInRegion(99, false));
        assertTrue(!r.isInRegion(100, false) && r.isInRegion(100, true));
    }

    @Test
    public void shiftAndReverseOfAFeatureRegion() {
        Region r = new Region(10, 20, Region.STRAND_PLUS).getShifted(5);
        assertEquals(15, r.getFirstPos().getMin());
        com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature f =
                new com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature("f", r, "gene");
        Region rev = f.getReverse(100).getRegion();
        // Shifted by 5, the region is 15 to 25. Reversing on length 100 maps it to 100 - 25 = 75
        // up to 100 - 15 = 85, on the minus strand.
        assertEquals(75, rev.getFirstPos().getMin());
        assertEquals(85, rev.getLastPos().getMax());
        assertEquals(Region.STRAND_MINUS, rev.getStrand());
    }
}
