package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * Maps the positions of a sequence to coordinates along the axis they are drawn on, and back. A
 * position's coordinate is its left edge; coordinates grow with the scale.
 */
public interface PositionProvider {

    /**
     * The first position drawn, with the direction its coordinate is taken from.
     */
    RenderPosition getStartPosition();

    RenderPosition getEndPosition();

    /** The coordinate of the left edge of a position. */
    double getCoordinate(int position, double scale);

    /**
     * The coordinate of a position seen from a direction: at a gap between two groups of positions,
     * backward gives the edge before the gap, forward the edge after it.
     */
    double getCoordinate(int position, RenderPosition.RenderPositionDirection direction, double scale);

    /** The coordinate of the middle of a position. */
    double getCenterCoordinate(int position, double scale);

    /**
     * The coordinate of the start position, in the same units as getCoordinate.
     */
    double getStartCoordinate(double scale);

    /**
     * The coordinate of the end position, in the same units as getCoordinate.
     */
    double getEndCoordinate(double scale);

    /** The position at a coordinate. */
    int getPosition(double coordinate, double scale);

    /** The width of one position. */
    double getPositionWidth(double scale);
}
