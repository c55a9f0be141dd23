/*
 * Builds an IntervalTree over 0 to 100 with four segments. It checks that overlap queries return
 * exactly the segments sharing a position with the query, compared as sets of values.
 */
package com.zalvevio.api.clc.util.datastructures;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Finding the features that overlap a feature, as the feature layout ranks them.
 */
public class IntervalTreeTest {

    /**
     * Collects the values into a set, so the order in which the tree returns segments does not
     * matter.
     */
    private static Set<Object> values(List<Segment> segments) {
        Set<Object> result = new HashSet<Object>();
        for (Segment s : segments) {
            result.add(s.getValue());
        }
        return result;
    }

    @Test
    public void findsExactlyTheOverlappingSegments() {
        IntervalTree tree = new IntervalTree(0, 100);
        tree.add(new Segment(0, 10, "a"));
        tree.add(new Segment(10, 20, "b"));
        tree.add(new Segment(40, 90, "c"));
        tree.add(new Segment(95, 100, "d"));
        // closed intervals: touching at 10 is an overlap
        assertEquals(new HashSet<Object>(java.util.Arrays.asList("a", "b")), values(tree.getSegmentsOverlapping(new Segment(5, 10))));
        // 50 to 60 lies inside c alone.
        assertEquals(new HashSet<Object>(java.util.Arrays.asList("c")), values(tree.getSegmentsOverlapping(new Segment(50, 60))));
        // 21 to 39 falls in the gap between b, which ends at 20, and c, which starts at 40.
        assertEquals(0, tree.getSegmentsOverlapping(new Segment(21, 39)).size());
        assertEquals(4, tree.getSegmentsOverlapping(new Segment(tree.getStart(), tree.getEnd())).size());
    }
}
