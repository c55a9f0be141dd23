package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * Places the positions from a start to an end position side by side with a fixed width, leaving a
 * gap of one position width where the spacing mode groups them (after the first group, then after
 * every group of the spacing distance).
 */
public class DefaultPositionProvider implements PositionProvider {

    private final RenderPosition startPosition;
    private final RenderPosition endPosition;
    /**
     * A value of zero or less means no grouping: positions follow each other with no gaps.
     */
    private final int spaceDistance;
    private final int firstSpace;
    private final double positionWidth;

    public DefaultPositionProvider(RenderPosition startPosition, RenderPosition endPosition, SpacingMode spacingMode, double positionWidth) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.spaceDistance = spacingMode.getSpaceDistance();
        this.firstSpace = spacingMode.getFirstSpace();
        this.positionWidth = positionWidth;
    }

    public RenderPosition getStartPosition() {
        return startPosition;
    }

    public RenderPosition getEndPosition() {
        return endPosition;
    }

    /** The number of gaps before the given offset from the start; a gap at the offset counts if included. */
    private int gapsBefore(int relative, boolean includeGapAt) {
        // No grouping, so no gaps.
        if (spaceDistance <= 0) {
            return 0;
        }
        int limit = includeGapAt ? relative : relative - 1;
        // Offsets before the first gap have no gaps. When firstSpace is zero or below, negative
        // offsets have none either.
        if (limit < firstSpace || firstSpace <= 0 && limit < 0) {
            return 0;
        }
        // Example with firstSpace 10 and spaceDistance 10: gaps sit before offsets 10, 20, 30 and
        // so on. Offset 25 has (25 - 10) / 10 + 1 = 2 gaps. Offset 10 has 1 gap going forward and
        // 0 going backward.
        return (limit - firstSpace) / spaceDistance + 1;
    }

    public double getCoordinate(int position, double scale) {
        return getCoordinate(position, RenderPosition.DIRECTION_FORWARD, scale);
    }

    public double getCoordinate(int position, RenderPosition.RenderPositionDirection direction, double scale) {
        int relative = position - startPosition.position;
        int gaps = gapsBefore(relative, direction != RenderPosition.DIRECTION_BACKWARD);
        // Each gap is one position wide. With width 10, scale 1, offset 25 and 2 gaps, the
        // coordinate is (25 + 2) * 10 = 270.
        return (relative + gaps) * positionWidth * scale;
    }

    public double getCenterCoordinate(int position, double scale) {
        return getCoordinate(position, scale) + 0.5 * positionWidth * scale;
    }

    public double getStartCoordinate(double scale) {
        return getCoordinate(startPosition.position, startPosition.direction, scale);
    }

    public double getEndCoordinate(double scale) {
        return getCoordinate(endPosition.position, endPosition.direction, scale);
    }

    public int getPosition(double coordinate, double scale) {
        // Uses floor rather than a cast, so coordinates left of the start map to positions before
        // the start instead of onto it.
        int units = (int) Math.floor(coordinate / (positionWidth * scale));
        int start = startPosition.position;
        if (spaceDistance <= 0 || units < firstSpace) {
            return start + units;
        }
        int rest = units - firstSpace;
        // After the first group, each block is spaceDistance + 1 units wide: one gap, then
        // spaceDistance positions. With firstSpace 10 and distance 10, unit 21 gives rest 11,
        // groups 1 and inGroup 0, which is position start + 20.
        int groups = rest / (spaceDistance + 1);
        int inGroup = rest % (spaceDistance + 1);
        int position = start + firstSpace + groups * spaceDistance;
        // a coordinate in a gap belongs to the position after it
        return inGroup == 0 ? position : position + inGroup - 1;
    }

    public double getPositionWidth(double scale) {
        return positionWidth * scale;
    }
}
