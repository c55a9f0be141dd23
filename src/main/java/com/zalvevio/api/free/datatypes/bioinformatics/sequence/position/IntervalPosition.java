package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

/**
 * A position known only to lie somewhere in [min,max].
 */
public abstract class IntervalPosition extends Position {

    /**
     * These bound where the position may lie. For a position in 3..7, getMin gives 3 and getMax
     * gives 7.
     */
    protected int min;
    protected int max;

    public IntervalPosition(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public IntervalPosition() {
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
