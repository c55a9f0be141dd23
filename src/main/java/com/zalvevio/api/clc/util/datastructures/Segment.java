/*
 * A closed interval of positions, optionally carrying a value, and the overlap test on such
 * intervals.
 */
package com.zalvevio.api.clc.util.datastructures;

/**
 * A closed interval [start, end] of positions, with a value it stands for.
 */
public class Segment {

    private final int start;
    private final int end;
    private final Object value;

    public Segment(int start, int end) {
        this(start, end, null);
    }

    public Segment(int start, int end, Object value) {
        // The ends are swapped if given in reverse, so Segment(9, 3) becomes [3, 9].
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
        this.value = value;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public Object getValue() {
        return value;
    }

    public boolean overlaps(Segment other) {
        // Both ends are inclusive, so [1, 5] and [5, 8] overlap at 5.
        return start <= other.end && other.start <= end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
