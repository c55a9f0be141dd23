/*
 * Pairs a caret index with the side it faces (forward, backward or none) as an immutable value.
 * equals and hashCode compare both fields, so equal positions can serve as keys in hash maps and
 * sets.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

/**
 * A caret position in a sequence view and the side of it that is active.
 */
public class RenderPosition {

    public enum RenderPositionDirection {
        FORWARD, BACKWARD, NO
    }

    /**
     * Constant aliases of the enum values, so callers can write RenderPosition.DIRECTION_BACKWARD.
     */
    public static final RenderPositionDirection DIRECTION_FORWARD = RenderPositionDirection.FORWARD;
    public static final RenderPositionDirection DIRECTION_BACKWARD = RenderPositionDirection.BACKWARD;
    public static final RenderPositionDirection DIRECTION_NO = RenderPositionDirection.NO;

    public final int position;
    public final RenderPositionDirection direction;

    public RenderPosition(int position) {
        // Without a direction, the caret faces neither side.
        this(position, DIRECTION_NO);
    }

    public RenderPosition(int position, RenderPositionDirection direction) {
        this.position = position;
        this.direction = direction;
    }

    public boolean equals(Object o) {
        if (!(o instanceof RenderPosition))
            return false;
        RenderPosition r = (RenderPosition) o;
        return position == r.position && direction == r.direction;
    }

    public int hashCode() {
        // Ordinals run from 0 to 2 and never reach the next multiple of 3, so distinct pairs get
        // distinct hashes short of overflow; position 5 facing backward gives 5*3+1 = 16.
        return position * 3 + direction.ordinal();
    }

    public String toString() {
        return position + " " + direction;
    }
}
