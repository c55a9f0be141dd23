package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

/**
 * An int array over a window of positions that only moves forward: values are
 * added at positions at or after the start of the window, and the values
 * before a position are handed out and dropped.
 */
public interface SlidingIntArray {

    /** Adds {@code delta} to the value at {@code position}. */
    void add(int position, int delta);

    /** The value at {@code position}; 0 where nothing was added. */
    int get(int position);

    /**
     * Drops the values before {@code position} and returns them as an int[]
     * starting at the old start of the window.
     *
     * @param buffer an int[] to reuse if it has the right length, or null
     */
    Object dropUntil(int position, Object buffer);
}
