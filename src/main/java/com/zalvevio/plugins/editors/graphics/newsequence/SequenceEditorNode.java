/*
 * Shows one sequence as an alignment row and lets the user resize the sequence's selection by
 * dragging either end of a selected interval. The constructor fetches the sequence from the index,
 * attaches a listener that reacts to its events, and installs a drag handler whose callbacks read
 * and rewrite that sequence's selection. cleanup detaches the listener again. The static counter
 * flag chooses between branches in the drag handler and in the listener's tasks, and the full
 * behaviour runs when it is zero.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractMouseDragHandler;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentContainer;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Iterator;

/**
 * Special alignment node that just shows a single sequence.
 *
 */
public class SequenceEditorNode extends AlignmentDrawingNode {

    private final SequenceLocator locator;
    private final Sequence sequence;

    private final ObjectListener listener;

    protected final AbstractMouseDragHandler mouseHandler;
	/**
	 * Shared by every node and incremented once per node built while AbstractDrawingNode.toggle is
	 * true; zero selects the full branches in the drag handler and in the update tasks.
	 */
	public static int flag = 0;

    public SequenceEditorNode(AbstractLinearSequenceTypeEditor object, MultiIndexer index, SequenceLocator sequenceLocator) {
        super(object, index);
        this.locator = sequenceLocator;
        sequence = index.getSequence(sequenceLocator);
        listener = createListener();
        // The sequence holds this listener, and through it this node, until cleanup removes it.
        sequence.addListener(listener);
        // The listener checks this handler's pressed state so that the view does not follow the
        // selection while a drag is in progress.
        mouseHandler = new SelectionDragHandler(this);
        addMouseInputListener(mouseHandler);
		if (AbstractDrawingNode.toggle) {
			++flag;
		}
    }

    @Override
    public AlignmentRowLayouter createBlock(int leftX) {
        final int width = getRowWidth();
        final PositionProvider horizontalProviderLeft = createLeftProvider(leftX, width);
        final PositionProvider horizontalProviderRight = createRightProvider(leftX, width);

        // Both position providers come from the same leftX and row width, and the row index is 0
        // because this node holds a single sequence.
        return new SequenceLayoutView(horizontalProviderLeft, horizontalProviderRight, editor, this, locator, 0, sizeTracker);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        sequence.removeListener(listener);
    }

    protected ObjectListener createListener() {
        return new SequenceEditorNodeListener(this);
    }

    public Sequence getSequence() {
        return sequence;
    }

    /**
     * Clear the current sequence selection.
     */
    public void clearSelection() {
        sequence.getSelection().clear();
    }

    public void selectRange(final LocationRange locationRange) {
        super.selectRange(locationRange);
    }

    public boolean isDragEnabled(MouseEvent e) {
        // Returns false for every event.
        return false;
    }

    /**
     * Turns mouse drags on the ends of selected intervals into changes of the sequence's
     * selection; findEndpoint picks the anchor and updateSelection rebuilds the interval from it.
     */
    private final class SelectionDragHandler extends AbstractMouseDragHandler {

        SelectionDragHandler(AlignmentContainer container) {
            super(container);
        }

        @Override
        protected Cursor cursorFor(MousePositionRange position) {
			// With flag at zero, every interval is scanned: a west-resize cursor appears over an
			// interval's first position, an east-resize cursor over its last, and null is returned
			// elsewhere or when nothing is selected. With a nonzero flag, only the first interval
			// is tested.
			int i = SequenceEditorNode.flag;
            SequenceSelection selection = sequence.getSelection();
            Region region = selection.getRegion();
			if (i == 0 && region == null) {
				return null;
			}
			for (Iterator iterator = region.iterator(); iterator.hasNext();) {
                Interval current = (Interval) iterator.next();
                if (position.containsFirstPosition(current)) {
                    return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                }
                if (position.containsLastPosition(current)) {
                    return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                }
				if (i != 0) {
					return null;
				}
            }
            return null;
        }

        @Override
        protected boolean isOverHandle(MousePositionRange positionRange) {
            return false;
        }

        @Override
        protected EndpointInfo findEndpoint(MousePositionRange position) {
			// Returns the opposite end of the grabbed interval as the fixed anchor. For interval
			// 10..20, grabbing position 10 anchors at max 20, and grabbing 20 anchors at min 10.
			// With a nonzero flag, only the first interval's first position is tested, and the
			// anchor is its min.
			int i = SequenceEditorNode.flag;
            SequenceSelection selection = sequence.getSelection();
            Region region = selection.getRegion();
			if (i == 0 && region == null) {
				return null;
			}
			for (Iterator iterator = region.iterator(); iterator.hasNext();) {
                Interval current = (Interval) iterator.next();
                final int min = current.getFirstPos().getMin();
                final int max = current.getLastPos().getMax();
                boolean contains = position.containsFirstPosition(current);
				if (i == 0) {
					if (contains) {
						// Making the grabbed interval last lets setLastInterval in updateSelection
						// replace it rather than add a new one.
						selection.makeLastInterval(current);
						final LocatorRange ordinaryRange = new LocatorRange(SequenceIndexer.LOCATOR, 0, max, current.getStrand());
						return new EndpointInfo(SequenceEditorNode.this.locatePosition(SequenceIndexer.LOCATOR, max), new LocationRange(ordinaryRange, ordinaryRange));
					}
					contains = position.containsLastPosition(current);
				}
				if (contains) {
					selection.makeLastInterval(current);
					final LocatorRange ordinaryRange = new LocatorRange(SequenceIndexer.LOCATOR, 0, min, current.getStrand());
					return new EndpointInfo(SequenceEditorNode.this.locatePosition(SequenceIndexer.LOCATOR, min), new LocationRange(ordinaryRange, ordinaryRange));
				}
				if (i != 0) {
					break;
				}
			}
            return null;
        }

        @Override
        protected void updateSelection(LocatorRange start, LocatorRange end) {
			int i = SequenceEditorNode.flag;
            Region.Strand strand = Region.STRAND_UNDEFINED;
			// The strand is kept only when anchor and drag end share locator and strand; otherwise
			// it is undefined.
			if (i != 0 || (start.locator.equals(end.locator) && start.strand == end.strand)) {
                strand = start.strand;
            }
            SequenceSelection selection = sequence.getSelection();
            int modelDragEnd = end.end;
            int lo = start.end;
            int modelHi = end.end;
            RenderPosition.RenderPositionDirection direction = RenderPosition.DIRECTION_FORWARD;
			if (i == 0) {
				// The range is ordered low to high. For example, anchor 20 dragged to 12 gives
				// interval 12..20 with a backward direction.
				if (lo > modelHi) {
					int t = lo;
					lo = modelHi;
					modelHi = t;
					direction = RenderPosition.DIRECTION_BACKWARD;
				}
				// The active position keeps the unswapped drag end, so it stays under the mouse.
				selection.setActivePosition(new RenderPosition(modelDragEnd, direction));
				selection.setLastInterval(new SimpleInterval(lo, modelHi, strand));
			}
			// With a nonzero flag the selection is left unchanged and only the shared toggle
			// flips.
			if (i != 0) {
				AbstractDrawingNode.toggle = !AbstractDrawingNode.toggle;
			}
        }
    }
}
