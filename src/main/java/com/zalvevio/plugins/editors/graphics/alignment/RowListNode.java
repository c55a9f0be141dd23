package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows under each other, made by the subclass. Stacked rows take the height they have;
 * otherwise each row takes the fixed row height.
 */
public abstract class RowListNode extends ChildDrawingNode implements ChildSizeTracker {

    protected final boolean stacked;
    protected final int rowCount;
    protected final int rowHeight;
    /**
     * Holds the rows in index order; they are also the children.
     */
    private final List<SequentialChildNode> rows = new ArrayList<SequentialChildNode>();
    private double height;

    protected RowListNode(boolean stacked, int rowCount, int rowHeight) {
        this.stacked = stacked;
        this.rowCount = rowCount;
        this.rowHeight = rowHeight;
    }

    /** The row with the index, laid out for the present scale. */
    protected abstract SequentialChildNode createChild(int index);

    /** Lays a row out again, e.g. after the scale changed. */
    protected void layoutChild(SequentialChildNode child) {
    }

    /** Called when the height of the list changed. */
    protected void childSizeChanged() {
    }

    /** Makes the rows again. */
    public void populate() {
        removeAllChildren();
        // Both are cleared so old rows are neither kept as children nor stacked again.
        rows.clear();
        for (int i = 0; i < rowCount; i++) {
            SequentialChildNode row = createChild(i);
            rows.add(row);
            addChild(row);
        }
        restack();
    }

    /** Lays every row out again and stacks them. */
    public void relayout() {
        for (SequentialChildNode row : rows) {
            layoutChild(row);
        }
        restack();
    }

    private void restack() {
        double y = 0;
        for (SequentialChildNode row : rows) {
            // The row's top edge lands at y.
            row.setOffset(0, y - row.getMinY());
            // Unstacked rows are rowHeight apart whatever their size. For example, with 20 they
            // start at 0, 20, 40.
            y += stacked ? row.getMaxY() - row.getMinY() : rowHeight;
        }
        height = y;
    }

    public SequentialChildNode getRow(int index) {
        // Returns null for an index outside the built rows.
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    public int getRowCount() {
        // 0 until populate runs.
        return rows.size();
    }

    public double getHeight() {
        return height;
    }

    /**
     * The subclass is told only after heights are recomputed, so getHeight is already current.
     */
    public void sizeOfChildChanged(ChildDrawingNode node) {
        restack();
        childSizeChanged();
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        return DrawingResult.NORMAL;
    }
}
