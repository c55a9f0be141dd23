package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.DefaultPositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the sequences of an indexer as rows under each other, each row laid out by a row layouter
 * of the subclass. Locates positions under the mouse and scrolls to positions.
 */
public abstract class AlignmentDrawingNode extends RootDrawingNode implements AlignmentContainer, ChildSizeTracker {

    /** The width of one residue at scale 1. */
    public static final double RESIDUE_WIDTH = 9.0;
    /**
     * Vertical space between stacked rows, also left above a block that is scrolled to.
     */
    private static final double ROW_GAP = 10.0;

    public final AbstractLinearSequenceTypeEditor editor;
    public final MultiIndexer indexer;
    protected final ChildSizeTracker sizeTracker = this;
    private final List<AlignmentRowLayouter> rows = new ArrayList<AlignmentRowLayouter>();
    /**
     * -1 until the first build, so needsBlockRecreation is true before it.
     */
    private int builtLength = -1;
    /** The room the names of the rows took left of the residues when last filled (negative). */
    private double labelOffset;
    /**
     * Limits recreateBlocks to one extra pass when the names change the wrap width.
     */
    private boolean rebuilding;

    protected AlignmentDrawingNode(AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer) {
        this.editor = editor;
        this.indexer = indexer;
    }

    /** The number of rows: one per block of the wrapped sequence unless a subclass says otherwise. */
    protected int getRowCount() {
        // Ceiling division: 25 positions at 10 per row give (25 + 9) / 10 = 3 rows; an empty
        // indexer still gets one row.
        return Math.max(1, (indexer.getLength() + getRowWidth() - 1) / getRowWidth());
    }

    /** The layouter of the row with the index; by default the block of that row's positions. */
    public AlignmentRowLayouter createRowLayouter(int index) {
        return createBlock(index * getRowWidth());
    }

    /** The layouter of the block of positions starting at leftX; by default the first row. */
    public AlignmentRowLayouter createBlock(int leftX) {
        return createRowLayouter(0);
    }

    /** The row showing the sequence of the locator, -1 if none. */
    protected int indexOf(SequenceLocator locator, int pixel) {
        return 0;
    }

    /** The number of positions in a row: a single sequence or an alignment wraps as the layout says, a list does not. */
    public int getRowWidth() {
        int length = indexer.getLength();
        // Any other indexer never wraps: its row holds every position.
        if (!(indexer instanceof SequenceIndexer) && !(indexer instanceof AlignmentIndexer)) {
            return length;
        }
        SequenceLayoutModel layout = editor.getLayoutModel();
        int width = length;
        if (layout.getWrapMode() == SequenceLayoutModel.FIXED_WRAP) {
            width = layout.getWrapLength();
        } else if (layout.getWrapMode() == SequenceLayoutModel.AUTO_WRAP) {
            // the positions that fit the view beside the names; none fit before the view is laid out
            double room = visibleWidth(editor.getMainHorizontalBounds()) + labelOffset - 15;
            width = room <= 0 ? length : createLetterPositionProvider(0, length).getPosition(room, getScaleX());
        }
        // Clamped to 1..length, so a wrap length beyond the sequence or a view narrower than one
        // residue still gives a usable width; a length of 0 gives 1.
        return Math.max(1, Math.min(length, width));
    }

    protected PositionProvider createLetterPositionProvider(int start, int length) {
        return new DefaultPositionProvider(new RenderPosition(start, RenderPosition.DIRECTION_FORWARD),
                new RenderPosition(start + length, RenderPosition.DIRECTION_BACKWARD), editor.getLayoutModel().getSpacingMode(), RESIDUE_WIDTH);
    }

    protected PositionProvider createLinePositionProvider(int start, int length) {
        return new DefaultPositionProvider(new RenderPosition(start, RenderPosition.DIRECTION_FORWARD),
                new RenderPosition(start + length, RenderPosition.DIRECTION_BACKWARD), SpacingMode.NO_SPACING, RESIDUE_WIDTH);
    }

    /** The positions of the block starting at leftX; the last block of a wrapped sequence ends with the sequence. */
    protected PositionProvider createLeftProvider(int leftX, int width) {
        // Limited to what remains: length 25, width 10 and leftX 20 give 5 positions.
        return createLetterPositionProvider(leftX, Math.min(width, indexer.getLength() - leftX));
    }

    protected PositionProvider createRightProvider(int leftX, int width) {
        return createLinePositionProvider(leftX, Math.min(width, indexer.getLength() - leftX));
    }

    /** True when the rows no longer fit the positions, e.g. after residues were added. */
    public boolean needsBlockRecreation() {
        // Both width and row count are compared, since a new scale or view width can change the
        // wrap without changing the length.
        return builtLength != getRowWidth() || rows.size() != getRowCount();
    }

    /** Builds the rows again. */
    public void recreateBlocks() {
        // Old rows are cleaned up before this node drops every reference to them.
        for (AlignmentRowLayouter row : rows) {
            row.cleanup();
        }
        rows.clear();
        removeAllChildren();
        // Stored before populating, so the check below sees whether the new name widths changed
        // the wrap width.
        builtLength = getRowWidth();
        for (int i = 0; i < getRowCount(); i++) {
            AlignmentRowLayouter row = createRowLayouter(i);
            rows.add(row);
            addChild(row);
        }
        repopulateBlocks();
        // the names now tell the room left for a sequence wrapped to the view: wrap once more if it differs
        if (needsBlockRecreation() && !rebuilding) {
            rebuilding = true;
            try {
                recreateBlocks();
            } finally {
                rebuilding = false;
            }
        }
    }

    /** Fills the rows again with their layers and lays them out under each other. */
    public void repopulateBlocks() {
        // Reset to 0 so the minimum below reflects only the current rows; the offsets are never
        // above 0.
        labelOffset = 0;
        for (AlignmentRowLayouter row : rows) {
            row.populate();
            labelOffset = Math.min(labelOffset, row.getMinLabelOffset());
        }
        restack();
    }

    /** Puts the rows under each other by their present heights. */
    private void restack() {
        double y = 0;
        for (AlignmentRowLayouter row : rows) {
            // Shifting by -minY puts the top of each row at y. Two rows spanning -20..30 get
            // offsets 20 and 80 (20 + 30 + 10 = 60, then + 20).
            y -= row.getMinY();
            row.setOffset(0, y);
            y += row.getMaxY() + ROW_GAP;
        }
        setSize();
    }

    /** After a zoom a sequence wrapped to the view is wrapped again for the new scale. */
    @Override
    public void stretchEnd(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double factorX, double factorY) {
        super.stretchEnd(horizontalBounds, verticalBounds, centerX, centerY, factorX, factorY);
        if (needsBlockRecreation()) {
            // Only a changed wrap is passed to the editor; a zoom that keeps the rows as they are
            // does nothing more here.
            editor.horizontalScalingChanged();
        }
    }

    /** A row changed size: the rows are stacked again. */
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // Any row may have changed height, so every offset below it shifts.
        restack();
    }

    @Override
    protected void setSize() {
        double minX = 0;
        double maxY = 0;
        for (AlignmentRowLayouter row : rows) {
            minX = Math.min(minX, row.getMinLabelOffset());
            maxY = Math.max(maxY, row.getOffsetY() + row.getMaxY());
        }
        double maxX = createLetterPositionProvider(0, getRowWidth()).getEndCoordinate(getScaleX());
        // Margins of 5 left, top and bottom and 10 right; minX is 0 or the widest name offset.
        setSize(minX - 5, maxX + 10, -5, maxY + 5);
    }

    public List<AlignmentRowLayouter> getRows() {
        return rows;
    }

    private AlignmentRowLayouter rowAt(double y) {
        for (AlignmentRowLayouter row : rows) {
            // Rows are tested in order; a y in the gap between rows gives null.
            if (row.getOffsetY() + row.getMinY() <= y && y <= row.getOffsetY() + row.getMaxY()) {
                return row;
            }
        }
        return null;
    }

    /** The x coordinate of the position in the row of the locator (in its block when the sequence is wrapped). */
    public double locatePosition(SequenceLocator locator, int position) {
        AlignmentRowLayouter block = blockOf(position);
        PositionProvider provider = block == null ? createLetterPositionProvider(0, getRowWidth()) : block.letterPositionProvider;
        return provider.getCoordinate(position, getScaleX());
    }

    /** The block showing the position when a single sequence is wrapped into blocks, else null. */
    private AlignmentRowLayouter blockOf(int position) {
        // Only a single sequence or alignment wrapped into at least two rows has blocks; otherwise
        // one provider starting at 0 is used.
        if (!(indexer instanceof SequenceIndexer) && !(indexer instanceof AlignmentIndexer) || rows.size() < 2) {
            return null;
        }
        for (AlignmentRowLayouter row : rows) {
            // Rows are in ascending position order, so the first row ending after the position
            // holds it; positions past the end fall to the last row.
            if (position < row.letterPositionProvider.getEndPosition().position) {
                return row;
            }
        }
        return rows.get(rows.size() - 1);
    }

    /** Scrolls down or up to the block of the position when it is out of view, or always if asked. */
    private void followBlock(int position, boolean always) {
        AlignmentRowLayouter block = blockOf(position);
        ViewBounds bounds = editor.getMainVerticalBounds();
        if (block == null || bounds == null || bounds.scrollBar == null || getCanvas() == null) {
            return;
        }
        double top = block.getOffsetY() + block.getMinY();
        // Scroll bar pixels divided by the zoom give the visible height in model units.
        double height = bounds.scrollBar.getHeight() / getCanvas().getZoomFactor();
        if (always || top < bounds.getPosition() || block.getOffsetY() + block.getMaxY() > bounds.getPosition() + height) {
            // Leaves one row gap above the block.
            bounds.setPosition(top - ROW_GAP);
        }
    }

    protected double pixelOffsetOf(SequenceLocator locator, int position) {
        return locatePosition(locator, position);
    }

    public LocationRange getPositionRange(MouseEvent event) {
        if (!(event instanceof ClcMouseEvent)) {
            return null;
        }
        ClcMouseEvent e = (ClcMouseEvent) event;
        AlignmentRowLayouter row = rowAt(e.getDoubleY());
        // A negative x lies in the name area left of the residues, where there is no position.
        if (row == null || e.getDoubleX() < 0) {
            return null;
        }
        PositionProvider provider = row.letterPositionProvider;
        int position = provider.getPosition(e.getDoubleX(), getScaleX());
        // Clamped into the row and to the sequence length, so a click past the last residue gives
        // the end of the row.
        position = Math.max(provider.getStartPosition().position, Math.min(Math.min(provider.getEndPosition().position, indexer.getLength()), position));
        // A single position: start and end are the same range until the mouse is dragged.
        LocatorRange range = new LocatorRange(row.getLocator(), row.getChildIndex(), position);
        return new LocationRange(range, range);
    }

    public MousePositionRange getMousePositionRange(MouseEvent event) {
        LocationRange range = getPositionRange(event);
        if (range == null) {
            return null;
        }
        PositionProvider provider = createLetterPositionProvider(0, getRowWidth());
        // The number of positions covering 3 units either side: at width 9 that is 1, at 0.5 it is
        // 6; the 1e-9 floor avoids dividing by zero.
        int margin = (int) Math.ceil(3.0 / Math.max(provider.getPositionWidth(getScaleX()), 1e-9));
        int position = range.end.end;
        return new MousePositionRange(this, range.end.locator, range.end.start, Region.STRAND_UNDEFINED, position - margin, position + margin);
    }

    /** Clears the selection of every sequence. */
    public void clearSelection() {
        for (Iterator<SequenceLocator> it = indexer.getSequenceLocators(false, true); it.hasNext();) {
            Sequence sequence = indexer.getSequence(it.next());
            // Locators whose sequence is missing are skipped.
            if (sequence != null) {
                sequence.getSelection().clear();
            }
        }
    }

    /** Selects the range on the sequence of its start. */
    public void selectRange(LocationRange range) {
        Sequence sequence = indexer.getSequence(range.start.locator);
        // Either drag direction gives the same region; a zero-length range adds nothing. The
        // strand is taken from the start.
        int lo = Math.min(range.start.end, range.end.end);
        int hi = Math.max(range.start.end, range.end.end);
        if (sequence != null && hi > lo) {
            sequence.getSelection().addRegion(new Region(lo, hi, range.start.strand));
        }
    }

    /** Scrolls so the position is in view, when it is not. */
    public void followPosition(int position, SequenceLocator locator) {
        followBlock(position, false);
        ViewBounds bounds = editor.getMainHorizontalBounds();
        if (bounds == null) {
            return;
        }
        double x = locatePosition(locator, position);
        // Only a position outside the view scrolls it, and then the position is centred.
        if (x < bounds.getPosition() || x > bounds.getPosition() + visibleWidth(bounds)) {
            bounds.setPosition(x - visibleWidth(bounds) / 2);
        }
    }

    public void scrollToPosition(int position, SequenceLocator locator) {
        followPosition(position, locator);
    }

    /** Scrolls so the position is in the middle of the view. */
    public void centerOnPosition(int position, SequenceLocator locator) {
        followBlock(position, true);
        ViewBounds bounds = editor.getMainHorizontalBounds();
        if (bounds != null) {
            bounds.setPosition(locatePosition(locator, position) - visibleWidth(bounds) / 2);
        }
    }

    /** The width of the model the view shows (the bounds' size is that of the whole content). */
    private double visibleWidth(ViewBounds bounds) {
        // 0 when there is no scroll bar or canvas yet; getRowWidth then keeps the sequence
        // unwrapped, since the name offset is never positive.
        return bounds.scrollBar == null || getCanvas() == null ? 0 : bounds.scrollBar.getWidth() / getCanvas().getZoomFactor();
    }

    @Override
    public void cleanup() {
        for (AlignmentRowLayouter row : rows) {
            row.cleanup();
        }
        // Cleared so a later recreateBlocks does not clean the same rows up again.
        rows.clear();
        super.cleanup();
    }
}
