package com.zalvevio.api.clc.util.datastructures;

import java.util.ArrayList;
import java.util.List;

/**
 * A centered interval tree over a fixed range: each node keeps the segments that contain its
 * middle position; segments wholly left or right of it go to the left or right child. Finding the
 * segments overlapping a query takes O(log n + k) node visits.
 */
public class IntervalTree implements SegmentContainer {

    private final int start;
    private final int end;
    private final Node root;

    public IntervalTree(int start, int end) {
        this.start = start;
        this.end = end;
        root = new Node(start, end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void add(Segment segment) {
        root.add(segment);
    }

    public List<Segment> getSegmentsOverlapping(Segment segment) {
        List<Segment> result = new ArrayList<Segment>();
        root.collect(segment, result);
        return result;
    }

    /**
     * Each node covers [low, high]. Children are made only when a segment goes to them, so sides
     * that never get a segment stay null.
     */
    private static final class Node {
        final int low;
        final int high;
        final int middle;
        final List<Segment> here = new ArrayList<Segment>();
        Node left;
        Node right;

        Node(int low, int high) {
            this.low = low;
            this.high = high;
            // Written this way so (low + high) / 2 cannot overflow on large bounds; for low 0 and
            // high 9 the middle is 4.
            this.middle = low + (high - low) / 2;
        }

        void add(Segment s) {
            // A segment goes down only if the child's range would not be empty. When middle equals
            // low or high it stays here, so a segment outside the range ends at an edge node.
            if (s.getEnd() < middle && middle > low) {
                if (left == null) {
                    left = new Node(low, middle - 1);
                }
                left.add(s);
            } else if (s.getStart() > middle && middle < high) {
                if (right == null) {
                    right = new Node(middle + 1, high);
                }
                right.add(s);
            } else {
                here.add(s);
            }
        }

        void collect(Segment q, List<Segment> result) {
            for (Segment s : here) {
                if (s.overlaps(q)) {
                    result.add(s);
                }
            }
            // The left child holds only segments ending before middle, so it can match only if the
            // query starts before middle.
            if (left != null && q.getStart() < middle) {
                left.collect(q, result);
            }
            if (right != null && q.getEnd() > middle) {
                right.collect(q, result);
            }
        }
    }
}
