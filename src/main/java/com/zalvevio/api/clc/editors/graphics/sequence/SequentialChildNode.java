package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;

/**
 * A node that draws along a sequence: its x axis is given by a position provider. It has two: one
 * for letters, used when the view is zoomed in so far that letters are drawn at their natural size
 * or larger, and one for a line, used when zoomed further out. The node's own y extent is given by
 * its minimum and maximum y.
 */
public abstract class SequentialChildNode extends ChildDrawingNode {

    protected final PositionProvider letterPositionProvider;
    protected final PositionProvider linePositionProvider;
    protected PositionProvider currentPositionProvider;
    private double minY;
    private double maxY;

    public SequentialChildNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider) {
        this(letterPositionProvider, linePositionProvider, 0, 0);
    }

    public SequentialChildNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, double minY, double maxY) {
        this.letterPositionProvider = letterPositionProvider;
        this.linePositionProvider = linePositionProvider;
        this.minY = minY;
        this.maxY = maxY;
        updateCurrentPositionProvider();
    }

    private void updateCurrentPositionProvider() {
        // Letters are used from scaleX 1 upward and the line provider below that. Without a line
        // provider, letters are used at every scale.
        currentPositionProvider = scaleX >= 1 || linePositionProvider == null ? letterPositionProvider : linePositionProvider;
    }

    @Override
    public void setScale(double scaleX, double scaleY) {
        // The provider is switched to match the new scale before super.setScale runs.
        this.scaleX = scaleX;
        updateCurrentPositionProvider();
        super.setScale(scaleX, scaleY);
    }

    public PositionProvider getCurrentPositionProvider() {
        return currentPositionProvider;
    }

    public PositionProvider getLetterPositionProvider() {
        return letterPositionProvider;
    }

    public PositionProvider getLinePositionProvider() {
        return linePositionProvider;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
        // The height depends on minY and maxY, so any change to either is reported as a size
        // change.
        sizeChanged();
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
        sizeChanged();
    }

    public double getMinX() {
        // Both ends are shifted by the offset, so the offset coordinate is drawn at x = 0.
        return currentPositionProvider.getStartCoordinate(scaleX) - getOffset();
    }

    public double getMaxX() {
        return currentPositionProvider.getEndCoordinate(scaleX) - getOffset();
    }

    public double getHeight() {
        return maxY - minY;
    }

    public double getWidth() {
        return getMaxX() - getMinX();
    }

    /** The coordinate drawn at x = 0 of this node: the start of its range. */
    protected double getOffset() {
        // By default the node's coordinates are drawn as they are.
        return 0;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        // The area to draw lies wholly above or below this node's y extent.
        if (bottom < minY || top > maxY) {
            return DrawingResult.NORMAL;
        }
        double offset = getOffset();
        int first = currentPositionProvider.getStartPosition().position;
        int last = currentPositionProvider.getEndPosition().position;
        int from = first;
        int to = last;
        // An infinite bound leaves that side open, so drawing runs to the first or last position.
        if (!Double.isInfinite(left)) {
            // Adds one position of margin on each side, clamped to the provider's range.
            from = Math.max(first, currentPositionProvider.getPosition(left + offset, scaleX) - 1);
        }
        if (!Double.isInfinite(right)) {
            to = Math.min(last, currentPositionProvider.getPosition(right + offset, scaleX) + 1);
        }
        // Nothing is drawn when the area lies wholly beyond one end of the range.
        if (to < from) {
            return DrawingResult.NORMAL;
        }
        // drawingDone runs after every call that reaches here, even if drawing throws. The early
        // returns above skip it.
        try {
            return internalDraw(g, printing, layer, from, to, offset);
        } finally {
            drawingDone();
        }
    }

    /**
     * Draws the positions from one position up to another, at coordinates less the offset.
     *
     * @param printing whether the drawing goes to a printer or document rather than the screen
     */
    protected abstract DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset);

    /** Called after every drawing of the node. */
    protected void drawingDone() {
    }
}
