package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * A plane position provider for a range of residues and of the positions between them. The shape
 * where a residue meets a position is made by {@link #getShape} at the residue's coordinates.
 */
public abstract class AbstractPlanePositionProvider implements PlanePositionProvider {

    private final int firstResidue;
    private final int firstPosition;
    private final int lastResidue;
    private final int lastPosition;

    /**
     * The ranges are not checked. A last residue below the first makes the provider empty.
     */
    protected AbstractPlanePositionProvider(int firstResidue, int firstPosition, int lastResidue, int lastPosition) {
        this.firstResidue = firstResidue;
        this.firstPosition = firstPosition;
        this.lastResidue = lastResidue;
        this.lastPosition = lastPosition;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getFirstResidue() {
        return firstResidue;
    }

    public int getLastResidue() {
        return lastResidue;
    }

    public boolean isEmpty() {
        // For example, first residue 5 and last residue 4 give an empty provider.
        return lastResidue < firstResidue;
    }

    /** Throws if the position is outside the range of this provider. */
    protected void checkPosition(int position) {
        // Both ends of the range are inclusive.
        if (position < firstPosition || position > lastPosition) {
            throw new IndexOutOfBoundsException("position " + position + " outside " + firstPosition + ".." + lastPosition);
        }
    }

    /** Throws if the residue is outside the range of this provider. */
    protected void checkResidue(int residue) {
        if (residue < firstResidue || residue > lastResidue) {
            throw new IndexOutOfBoundsException("residue " + residue + " outside " + firstResidue + ".." + lastResidue);
        }
    }

    public Shape getIntersectionShape(int residue, int position, ShapeRenderSettings settings) {
        // An empty provider or an out-of-range residue gives null rather than throwing as
        // checkResidue does. The position is not checked here.
        if (isEmpty() || residue < firstResidue || residue > lastResidue) {
            return null;
        }
        Point2D point = getResidueCoordinates(residue, new Point2D.Double());
        return getShape(residue, position, point.getX(), point.getY(), settings);
    }

    /** The shape where a residue, drawn at the given coordinates, meets a position. */
    protected abstract Shape getShape(int residue, int position, double x, double y, ShapeRenderSettings settings);
}
