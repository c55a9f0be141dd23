package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.awt.Graphics2D;

/**
 * One row of a drawing of sequences: its layers stacked under each other, for the sequence of a
 * locator and a range of positions.
 */
public abstract class AlignmentRowLayouter extends ChildDrawingNode implements ChildSizeTracker {

    protected final PositionProvider letterPositionProvider;
    protected final PositionProvider linePositionProvider;
    protected final AbstractLinearSequenceTypeEditor editor;
    protected final AlignmentDrawingNode drawingNode;
    protected final SequenceLocator locator;
    protected final int childIndex;
    protected final ChildSizeTracker sizeTracker;
    private double minY;
    private double maxY;
    private double minLabelOffset;

    protected AlignmentRowLayouter(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, int childIndex, ChildSizeTracker sizeTracker) {
        this.letterPositionProvider = letterPositionProvider;
        this.linePositionProvider = linePositionProvider;
        this.editor = editor;
        this.drawingNode = drawingNode;
        this.locator = locator;
        this.childIndex = childIndex;
        this.sizeTracker = sizeTracker;
    }

    public SequenceLocator getLocator() {
        return locator;
    }

    public int getChildIndex() {
        return childIndex;
    }

    /** The row node of the sequence with the index, null where the layouter draws no such rows. */
    public SequenceRowNode getRow(int index) { return null; }

    /** Adds the layers of the row, from top to bottom. */
    protected abstract void addLayers();

    /** Builds the layers again and stacks them. */
    public void populate() {
        removeAllChildren();
        addLayers();
        // Groups are laid out after all are added, and before restack, because restack reads each
        // group's bottom.
        for (ChildDrawingNode child : getChildren()) {
            if (child instanceof AlignmentLayoutNode) {
                ((AlignmentLayoutNode) child).layout();
            }
        }
        restack();
    }

    /** Puts the layer groups under each other by their present heights. */
    void restack() {
        // minY and the label offset start from 0 on every stack, so minY is always 0 and the
        // offset is never positive.
        double y = 0;
        minY = 0;
        minLabelOffset = 0;
        for (ChildDrawingNode child : getChildren()) {
            if (child instanceof AlignmentLayoutNode) {
                AlignmentLayoutNode layer = (AlignmentLayoutNode) child;
                // Group tops go at y with no minY correction, since each group stacks its own
                // layers from 0.
                layer.setOffset(0, y);
                y += layer.getBottom();
                // The smallest wins because label offsets are negative; the leftmost label decides
                // the room needed.
                minLabelOffset = Math.min(minLabelOffset, layer.getMinLabelOffset());
            }
        }
        // maxY is the sum of the group bottoms.
        maxY = y;
    }

    /** A layer group changed size: stack again and let the drawing stack its rows again. */
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // Stack again first, so the tracker sees the new maxY.
        restack();
        if (sizeTracker != null) {
            sizeTracker.sizeOfChildChanged(this);
        }
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMinLabelOffset() {
        return minLabelOffset;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        // Draws nothing itself; the groups do the drawing.
        return DrawingResult.NORMAL;
    }
}
