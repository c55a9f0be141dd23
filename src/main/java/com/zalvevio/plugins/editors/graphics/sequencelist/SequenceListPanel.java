/*
 * Draws each sequence of a SequenceList as its own alignment-style row and turns list and sequence
 * events into editor updates. The constructor registers a listener on the list and installs a
 * mouse handler; cleanup removes that listener again. createRowLayouter builds one
 * SequenceListRowGroup per index, and rows are addressed by IndexSequenceLocator throughout. The
 * inner mouse handler lets the user drag either end of a selected interval in one sequence and
 * writes the result into that sequence's SequenceSelection. The static updateCounter, together
 * with AbstractDrawingNode.updateFlag, switches several methods between two branches; the comments
 * below describe the branch taken when the counter is zero.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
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
 * Drawing panel for all sequences in the sequence list.
 *
 */
public final class SequenceListPanel extends AlignmentDrawingNode {

    /**
     * Static and shared by all panels; most methods read it first to pick a branch, and
     * createRowLayouter adds one to it on each call while AbstractDrawingNode.updateFlag is true.
     */
    public static int updateCounter;
	private final SequenceList sequenceList;
	/**
	 * Kept so that cleanup removes the same instance that the constructor registered.
	 */
	private final ObjectListener listener;
	protected final AbstractMouseDragHandler mouseHandler;

	public SequenceListPanel(
			AbstractLinearSequenceTypeEditor editor,
			SequenceList sequenceList) {
        // The indexer maps row indices to the sequences of this list and is handed to the
        // superclass before this class's fields are set.
        super(editor, new SequenceListIndexer(sequenceList));
        int utCounter = SequenceListPanel.updateCounter;

		this.sequenceList = sequenceList;
		listener = createListener();
		// This registration is undone in cleanup.
		sequenceList.addListener(listener);

		mouseHandler = new SequenceListMouseHandler(this);
		addMouseInputListener(mouseHandler);
		// A nonzero counter at construction flips the shared updateFlag, which in turn decides
		// whether createRowLayouter increments the counter.
		if (utCounter != 0) {
			AbstractDrawingNode.updateFlag = !AbstractDrawingNode.updateFlag;
		}
	}

    @Override
	public AlignmentRowLayouter createRowLayouter(int index) {
		int utCounter = SequenceListPanel.updateCounter;
		// The row's position providers span the whole sequence; for example, a 250-residue
		// sequence gets providers for 0 to 250.
		int lseq = sequenceList.getSequence(index).getLength();
		SequenceListRowGroup result = new SequenceListRowGroup(
				createLetterPositionProvider(0, lseq),
				createLinePositionProvider(0, lseq),
				editor,
				this,
				index,
				sizeTracker);
		
		// While updateFlag is set, each row created adds one to the shared counter.
		if (AbstractDrawingNode.updateFlag) {
			utCounter++;
			SequenceListPanel.updateCounter = utCounter;
		}
		return result;
	}

    @Override
	protected int getRowCount() {
		// The row count comes from the indexer rather than from the list size.
		return indexer.getSequenceCount(false, true);
	}

    @Override
    protected int indexOf(SequenceLocator locator, int pixel) {
    	int utCounter = SequenceListPanel.updateCounter;
		// The locator must be an IndexSequenceLocator; any other type throws ClassCastException.
		int index = ((IndexSequenceLocator) locator).index;
		if (utCounter != 0) {
			return index;
		}
		// An out-of-range index maps to -1: with 4 sequences, index 4 or -2 gives -1, and index 3
		// gives 3.
		return index < 0 || sequenceList.size() <= index
				? -1
				: index;
	}

    @Override
	public void cleanup() {
		super.cleanup();
		// After cleanup, list events no longer reach this panel.
		sequenceList.removeListener(listener);
	}

    private ObjectListener createListener() {
		return new ObjectListener() {
			// Runs on whichever thread fires the event; model updates are handed to Edt.execute,
			// while scrolling, centering and repainting are called directly.
			public void eventOccurred(ObjectEvent e) {
                int utCounter = SequenceListPanel.updateCounter;
                boolean centerEvent;
                if (utCounter == 0) {
                    if (e instanceof SequenceSelectionChangedEvent) {
                        Sequence seq = ((SequenceEvent) e).getSequence();
                        SequenceSelection selection = seq.getSelection();

                        // Scrolls only when there is an active position, no mouse drag is in
                        // progress (so scrolling does not fight the drag), and the editor is set
                        // to follow the selection.
                        if (selection.getActivePosition() != null
                                && !mouseHandler.isPressed()
                                && editor.shouldFollowSelection()) {
                            scrollToPosition(selection.getActivePosition().position, indexer.getSequenceLocator(seq));
                        }
                    }
                    if (e instanceof SequenceListEvent) {
                        Edt.execute(new Runnable() {
                            public void run() {
                                // The update block groups the feature-type changes caused by a
                                // list change into one model update.
                                editor.startModelUpdateBlock();
                                editor.updateFeatureTypes();
                                editor.endModelUpdateBlock();
                            }
                        });
                    }
                    if (e instanceof SequenceFeatureEvent) {
                        Edt.execute(new Runnable() {
                            public void run() {
                                editor.updateFeatureTypes();
                            }
                        });
                    }
                    // Replaced residues change the layout, so the blocks are revalidated instead
                    // of only repainted.
                    if (e instanceof SequenceResiduesReplacedEvent) {
                        Edt.execute(new Runnable() {
                            public void run() {
                                editor.revalidateBlocksAndUpdateEditor();
                            }
                        });
                    }
                    centerEvent = e instanceof SequenceCenterSelectionEvent;
                } else {
                    centerEvent = e instanceof SequenceSelectionChangedEvent;
                }

                // Every event that is not a center request ends here with a repaint.
                if (!centerEvent) {
                    editor.repaint();
                    return;
                }
                Sequence seq = ((SequenceCenterSelectionEvent)
                        e).getSequence();

                // Centering uses the minimum of the selected region's first position; with no
                // region there is only a repaint.
                Region region = seq.getSelection().getRegion();
                if (utCounter != 0) {
                    return;
                }
                if (region != null) {
                    centerOnPosition(region.getFirstPos().getMin(), indexer.getSequenceLocator(seq));
                }
                editor.repaint();
            }
		};
	}

	/*
	 * Public methods
	 */

	
	public boolean consumeMouseEvent(MouseEvent e) {

		// Always false, so mouse events are never consumed here.
		return false;
	}

	public SequenceList getSequenceList() {
		return sequenceList;
	}

	public void clearSelection() {
        int utCounter = SequenceListPanel.updateCounter;
        // Only the active sequence's selection is cleared; in the zero-counter branch, nothing
        // happens when no sequence is active.
        Sequence seq = sequenceList.getActiveSequence();
        if (utCounter == 0) {
            if (seq == null) {
                return;
            }
        }
		seq.getSelection().clear();
	}

	public void addSelectionRegion(LocationRange range) {
		selectRange(range);
	}

	/**
	 * Drag handler with no handles: a drag starts only on the start or end of a selected interval,
	 * findEndpoint picks the end being grabbed, and updateSelection rewrites the last interval
	 * from the fixed end and the moving end.
	 */
	public class SequenceListMouseHandler
	extends AbstractMouseDragHandler {
		public SequenceListMouseHandler(AlignmentContainer container) {
			super(container);
		}

		@Override
		protected Cursor cursorFor(MousePositionRange position) {
            int utCounter = SequenceListPanel.updateCounter;
			// The selection of the sequence under the pointer, looked up through the indexer.
			Region selection = indexer.getSelection(position.getSequenceLocator());
			if (utCounter == 0){
			if (selection == null) {
				return null;
			}
			}
			for (Iterator it = selection.iterator(); it.hasNext(); ) {
				Interval interval = (Interval) it.next();
                if (utCounter != 0) {
                    return Cursor.getPredefinedCursor(position.containsFirstPosition(interval)
                            ? Cursor.CROSSHAIR_CURSOR
                            : Cursor.DEFAULT_CURSOR);
                }
                // The start is tested before the end, and the first interval with a matching edge
                // wins: a start shows the west-resize cursor, an end the east-resize cursor, and
                // no edge under the pointer gives null.
                if (position.containsFirstPosition(interval)) {
                    return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                }
				if (position.containsLastPosition(interval)) {
                    return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
				}
			}
			return null;
		}

		@Override
		protected boolean isOverHandle(MousePositionRange position) {
			// There are no handles, so only interval ends can start a drag.
			return false;
		}

		@Override
		protected EndpointInfo findEndpoint(MousePositionRange position) {
            int utCounter = SequenceListPanel.updateCounter;
			SequenceLocator locator = position.getSequenceLocator();
			int index = ((IndexSequenceLocator) locator).index;
			Sequence seq = sequenceList.getSequence(index);
			SequenceSelection selection = seq.getSelection();

			Region region = selection.getRegion();
            if (utCounter == 0) {
                if (region == null) {
                    return null;
                }
            }
			// The first interval whose start or end lies under the pointer is made the last
			// interval, so that updateSelection later replaces it.
			for (Iterator it = region.getIntervalIterator(); it.hasNext(); ) {
				Interval interval = (Interval) it.next();
				int min = interval.getFirstPos().getMin();
				int max = interval.getLastPos().getMax();
                boolean containsFirstPosition = position.containsFirstPosition(interval);
                if (utCounter == 0) {
                    if (containsFirstPosition) {
                        selection.makeLastInterval(interval);
                        // Grabbing the start keeps the end fixed: for interval 10..40 grabbed at
                        // 10, the returned range is anchored at 40, and x is the pixel offset of
                        // 40.
                        LocatorRange locatorRange = new LocatorRange(locator, 0, max, interval.getStrand());
						double x = pixelOffsetOf(locator, max);
						LocationRange locationRange = new LocationRange(locatorRange, locatorRange);
						return new EndpointInfo(x, locationRange);
					}
                    // The same variable is reused to test whether the pointer is on the end
                    // instead.
                    containsFirstPosition = position.containsLastPosition(interval);
                }
				// Grabbing the end keeps the start fixed: for interval 10..40 grabbed at 40, the
				// anchor is 10.
				if (containsFirstPosition) {
					selection.makeLastInterval(interval);
					LocatorRange range = new LocatorRange(
							locator, 0, min,
							interval.getStrand());
					double x = pixelOffsetOf(locator, min);
					LocationRange locationRange = new LocationRange(range, range);
					return new EndpointInfo(x, locationRange);
				}
                if (utCounter != 0) {
                    break;
                }
			}
			return null;
		}

		@Override
		protected void updateSelection(LocatorRange fix, LocatorRange endpoint) {
            int utCounter = SequenceListPanel.updateCounter;
			// A drag that crosses into another sequence is ignored.
			if (!fix.locator.equals(endpoint.locator)) {
				//not the same sequence
				return;
			}
			// When the two ends carry different strands, the interval gets STRAND_UNDEFINED.
			Region.Strand strand = fix.strand == endpoint.strand || utCounter != 0
					? fix.strand
					: Region.STRAND_UNDEFINED;

			SequenceLocator locator = fix.locator;
			int index = ((IndexSequenceLocator) locator).index;
			Sequence seq = sequenceList.getSequence(index);
			SequenceSelection selection = seq.getSelection();
			// The active position stays at the moving end even when first and last are swapped
			// below.
			int activePos = endpoint.end;
			int first = fix.end;
			int last = endpoint.end;
			RenderPosition.RenderPositionDirection dir = RenderPosition.DIRECTION_FORWARD;
                if (utCounter == 0) {
                    // The ends are ordered so the interval runs from low to high: a fixed end of
                    // 40 and a moving end of 12 give interval 12..40, a backward direction and
                    // active position 12.
                    if (first > last) {
                        int tmp = first;
                        first = last;
                        last = tmp;
                        dir = RenderPosition.DIRECTION_BACKWARD;
                    }

                    selection.setActivePosition(new RenderPosition(activePos, dir));
                    // Replaces the interval that findEndpoint made the last one.
                    selection.setLastInterval(new SimpleInterval(first, last, strand));
                }
		}
	}

}
