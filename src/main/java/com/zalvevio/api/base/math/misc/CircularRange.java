package com.zalvevio.api.base.math.misc;

/**
 * A range of positions on a circular sequence: it may wrap past the end to the start.
 */
public final class CircularRange {

    private final int first;
    private final int last;
    private final int length;

    private CircularRange(int first, int last, int length) {
        this.first = first;
        this.last = last;
        this.length = length;
    }

    /** @return the range from first to last (both included); if last is before first it wraps around */
    public static CircularRange fromInterval(int first, int last, int sequenceLength) {
        return new CircularRange(first, last, sequenceLength);
    }

    private boolean wraps() {
        // first == last is a single position, never the whole circle.
        return last < first;
    }

    /** @return whether the range shares a position with first..last (both included, no wrap) */
    public boolean intersects(int otherFirst, int otherLast) {
        if (!wraps()) return otherFirst <= last && first <= otherLast;
        // A wrapped range covers first to the end and 0 to last; the other range need only reach
        // into one of them.
        return otherLast >= first || otherFirst <= last;
    }

    public int getLength() {
        // Length 10, first 8, last 1: 10 - 8 + 1 + 1 = 4 positions (8, 9, 0, 1).
        return wraps() ? length - first + last + 1 : last - first + 1;
    }
}
