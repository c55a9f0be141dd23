package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

/**
 * A position that is a single point on the sequence.
 */
public abstract class PointPosition extends Position {

    protected int position;

    public PointPosition(int position) {
        this.position = position;
    }

    public PointPosition() {
    }

    /**
     * Both bounds are the point itself, so code working on ranges treats it as a range of one.
     */
    public int getMin() {
        return position;
    }

    public int getMax() {
        return position;
    }
}
