/*
 * Shows a single sequence, a sequence list or an alignment as rows. initGraphicsEditorInstance
 * decides which of the fields sequence, sequenceList and alignment holds the shown object, and
 * from that choice it builds a matching indexer, drawing node, search listener and GUI provider.
 * Most later methods branch on which of those fields is set. For an alignment, each wrapped block
 * draws a graph row followed by one row per aligned sequence; the alignment's selection is copied
 * into each sequence's own selection, and per-row marks are kept in a boolean array. Listeners
 * added during initialization are removed again in cleanupInner.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractMouseDragHandler;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentEditorGuiProvider;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentGraphsNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentSearchListener;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentSearcher;
import com.zalvevio.plugins.editors.graphics.sequence.DefaultSequenceSearcher;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceListLocatorSource;
import com.zalvevio.plugins.editors.graphics.sequencelist.SequenceListEditorGuiProvider;
import com.zalvevio.plugins.editors.graphics.sequencelist.SequenceListPanel;

import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * The linear view of a sequence or a list of sequences: each sequence a row of numbers, residues,
 * annotations and extra information, with its name to the left.
 */
public class NewSequenceEditor extends AbstractLinearSequenceTypeEditor implements SequenceEditor, SequenceListEditor, AlignmentEditor {

    /** Shared switch of the sequence view classes; when set, their guarded branches take the short path. */
    public static boolean flag = false;

    private Sequence sequence;
    private SequenceList sequenceList;
    private Alignment alignment;
    /**
     * One flag per aligned sequence. It stays empty for a single sequence or a list, so there
     * isMarked answers false and setMarked does nothing.
     */
    private boolean[] marks = new boolean[0];
    private MultiIndexer indexer;
    private AlignmentDrawingNode drawingNode;
    /**
     * Horizontal view position divided by the horizontal scale at save time. NaN means there is
     * nothing to restore.
     */
    private double savedPosition = Double.NaN;
    /**
     * Kept so that cleanupInner can detach it from the alignment.
     */
    private ObjectListener selectionListener;
    private AbstractLocalSearchListener searchListener;

    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        // Subclasses may swap the input for the object they actually draw; every branch below
        // works on that object, not on the raw input.
        ClcObject shown = getShownObject(input[0]);
        if (shown instanceof SequenceList) {
            sequenceList = (SequenceList) shown;
            indexer = new SequenceListIndexer(sequenceList);
        } else if (shown instanceof Alignment) {
            alignment = (Alignment) shown;
            indexer = new AlignmentIndexer(alignment);
            marks = new boolean[alignment.getSequenceCount()];
        } else {
            // Anything that is neither a list nor an alignment is cast to Sequence; canEdit only
            // admits these three types.
            sequence = (Sequence) shown;
            indexer = new SequenceIndexer(sequence);
        }
        // createGuiProvider, isMultiSequence and getSequences all branch on the fields chosen
        // above, so those fields are set before the base initialization runs.
        super.initGraphicsEditorInstance(manager, input, workspace);
        drawingNode = createDrawingNode();
        if (drawingNode != null) {
            // The node is added to the canvas and its blocks are built once here. A subclass that
            // returns null gets neither the node nor the resize listener.
            getCanvas().addChild(drawingNode);
            drawingNode.recreateBlocks();
            // a sequence wrapped to the view is wrapped again when the view changes width
            getScrollPane().addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // Rebuilding only happens while the editor is valid and only when the node
                    // reports that its blocks depend on the width, so plain resizes stay cheap.
                    if (isValid() && drawingNode.needsBlockRecreation()) {
                        recreateBlocksAndUpdateEditor();
                    }
                }
            });
        }
        // The search listener is registered with the search model so that find requests from the
        // side panel reach this editor.
        searchListener = createSearchListener();
        getSearchModel().addSearchListener(searchListener);
        if (alignment != null) {
            // the rows draw the selections of their sequences: the alignment's selection (e.g. a find) becomes theirs
            alignment.addListener(selectionListener = new ObjectListener() {
                public void eventOccurred(ObjectEvent e) {
                    if (e instanceof AlignmentSelectionChangedEvent) {
                        AlignmentSelection selection = alignment.getSelection();
                        Region region = selection.getRegion();
                        for (int i = 0; i < alignment.getSequenceCount(); i++) {
                            // The alignment region is in alignment columns and is converted to
                            // positions of sequence i before it is set. Rows the alignment
                            // selection does not include, or every row when the selection has no
                            // region, get a null region, which drops their earlier selection.
                            alignment.getSequence(i).getSelection().setRegion(region == null || !selection.isSequenceSelected(i) ? null
                                    : RegionTools.convertFromAlignmentCoordinates(region, (BasicIndexer) new AlignmentSequenceIndexer(alignment, i)));
                        }
                        repaint();
                    }
                }
            });
        }
    }

    /** The sequence, list or alignment drawn for the edited object; views of other objects give what they draw. */
    protected ClcObject getShownObject(ClcObject input) {
        return input;
    }

    /** Finds in the sequence (or the list) what the search side panel asks for, and selects it. */
    private AbstractLocalSearchListener createSearchListener() {
        // Alignments use their own searcher. Its listener is registered on the alignment, while
        // the other two paths register on each sequence further down.
        if (alignment != null) {
            AlignmentSearcher alignmentSearcher = new AlignmentSearcher();
            alignmentSearcher.setAlignment(alignment);
            AlignmentSearchListener listener = new AlignmentSearchListener(this, alignmentSearcher, getSearchModel());
            alignment.addListener(listener);
            return listener;
        }
        final Searcher searcher;
        if (sequenceList != null) {
            SequenceListLocatorSource source = new SequenceListLocatorSource();
            source.setSequenceList(sequenceList);
            searcher = source;
        } else {
            DefaultSequenceSearcher single = new DefaultSequenceSearcher();
            single.setSequence(sequence);
            searcher = single;
        }
        AbstractLocalSearchListener listener = new AbstractLocalSearchListener(this, searcher, getSearchModel()) {
            protected void selectRegion(Region region, boolean isPosition) {
                Sequence target = sequence;
                if (sequenceList != null) {
                    // For a list, the match's sequence comes from the locator of the list
                    // searcher. With no locator the method returns before posting any message.
                    SequenceLocator locator = ((SequenceListLocatorSource) searcher).getSequenceLocator();
                    target = locator == null ? null : indexer.getSequence(locator);
                }
                if (target == null) {
                    return;
                }
                // isSelecting is raised only while the selection and centering events are fired,
                // and it is lowered again afterwards.
                isSelecting = true;
                if (region == null) {
                    postTemporaryText("Not found");
                } else {
                    clearText();
                    target.getSelection().setRegion(region);
                    // After the region is set, the center event asks views of the target sequence
                    // to bring the selection into view.
                    target.fireEvent(new SequenceCenterSelectionEvent(target));
                }
                isSelecting = false;
            }
        };
        // The listener is attached to every shown sequence so that it hears their events;
        // cleanupInner removes it from the same sequences.
        for (Sequence s : getSequences()) {
            s.addListener(listener);
        }
        return listener;
    }

    /** The drawing of the rows; null for views that draw otherwise. */
    protected AlignmentDrawingNode createDrawingNode() {
        // A list gets its own panel, an alignment gets the anonymous node below, and a single
        // sequence gets a SequenceEditorNode.
        if (sequenceList != null) {
            return new SequenceListPanel(this, sequenceList);
        }
        if (alignment != null) {
            return new AlignmentDrawingNode(this, indexer) {
                /** For each block of the wrapped alignment the graphs first, then one row per aligned sequence. */
                protected int getRowCount() {
                    // Example: with 3 aligned sequences and a base count of 2, this gives (3 + 1)
                    // * 2 = 8 rows.
                    return (alignment.getSequenceCount() + 1) * super.getRowCount();
                }

                public AlignmentRowLayouter createRowLayouter(int index) {
                    final AlignmentDrawingNode node = this;
                    // Rows come in groups of sequenceCount + 1 per block. With 3 sequences, index
                    // 6 gives row 6 % 4 = 2 (the second sequence, locator 1) and left 6 / 4 *
                    // rowWidth = rowWidth, which is the second block.
                    int row = index % (alignment.getSequenceCount() + 1);
                    int left = index / (alignment.getSequenceCount() + 1) * getRowWidth();
                    if (row == 0) {
                        // Row 0 of each block is the graph row: a SequenceRowGroup whose single
                        // layer is an AlignmentGraphsNode, built with locator 0.
                        return new SequenceRowGroup(createLeftProvider(left, getRowWidth()), createRightProvider(left, getRowWidth()),
                                NewSequenceEditor.this, node, IndexSequenceLocator.valueOf(0), 0, sizeTracker) {
                            protected AlignmentLayoutNode createLayoutNode() {
                                return new AlignmentGraphsNode(letterPositionProvider, linePositionProvider, editor, node, locator, this);
                            }
                        };
                    }
                    // Rows 1 to sequenceCount show the aligned sequence row - 1 over the same
                    // column range as their block.
                    return new SequenceLayoutView(createLeftProvider(left, getRowWidth()), createRightProvider(left, getRowWidth()),
                            NewSequenceEditor.this, node, IndexSequenceLocator.valueOf(row - 1), 0, sizeTracker);
                }

                public void clearSelection() {
                    super.clearSelection();
                    // Besides the node's own selection, the alignment-level selection is emptied,
                    // so the selection listener above then clears each row's region as well.
                    alignment.getSelection().clear();
                }

                {
                    // dragging over a row selects its residues, as in a list
                    addMouseInputListener(new AbstractMouseDragHandler(this) {
                        // Cursor, handle and endpoint hooks all answer empty, so a drag only sets
                        // a selection and never resizes one.
                        protected Cursor cursorFor(MousePositionRange position) {
                            return null;
                        }

                        protected boolean isOverHandle(MousePositionRange position) {
                            return false;
                        }

                        protected EndpointInfo findEndpoint(MousePositionRange position) {
                            return null;
                        }

                        protected void updateSelection(LocatorRange fix, LocatorRange end) {
                            // A drag that ends on a different row than it started leaves the
                            // selection unchanged.
                            if (!fix.locator.equals(end.locator)) {
                                return;
                            }
                            int row = ((IndexSequenceLocator) fix.locator).index;
                            AlignmentSequenceIndexer rowIndexer = new AlignmentSequenceIndexer(alignment, row);
                            // Both drag ends are alignment columns, converted to positions in this
                            // row's sequence. Min and max let backward drags work: dragging from
                            // column 10 back to column 4 gives first = converted 4 and last =
                            // converted 10.
                            int first = RegionTools.convertFromAlignmentCoordinates(Math.min(fix.end, end.end), rowIndexer);
                            int last = RegionTools.convertFromAlignmentCoordinates(Math.max(fix.end, end.end), rowIndexer);
                            SequenceSelection selection = alignment.getSequence(row).getSelection();
                            // The active position is set to the end with the higher column,
                            // whatever the drag direction.
                            selection.setActivePosition(new RenderPosition(last, RenderPosition.DIRECTION_FORWARD));
                            // The selected interval takes its strand from the fixed end of the
                            // drag.
                            selection.setLastInterval(new SimpleInterval(first, last, fix.strand));
                            repaint();
                        }
                    });
                }
            };
        }
        return new SequenceEditorNode(this, indexer, SequenceIndexer.LOCATOR);
    }

    protected EditorGuiProvider createGuiProvider() {
        if (alignment != null) {
            return new AlignmentEditorGuiProvider(this);
        }
        // The GUI provider is chosen by the same field tests as the drawing node, so the panels
        // match what is drawn.
        return sequenceList != null ? new SequenceListEditorGuiProvider(this) : new SequenceEditorGuiProvider(this);
    }

    protected boolean isMultiSequence() {
        // True for lists and alignments, even when they hold only one sequence.
        return sequenceList != null || alignment != null;
    }

    /**
     * The sequence is checked first, then the alignment, and otherwise the list, in its own order.
     * A new list is built on every call.
     */
    protected List<Sequence> getSequences() {
        if (sequence != null) {
            return Collections.singletonList(sequence);
        }
        if (alignment != null) {
            List<Sequence> sequences = new ArrayList<Sequence>(alignment.getSequenceCount());
            for (int i = 0; i < alignment.getSequenceCount(); i++) {
                sequences.add(alignment.getSequence(i));
            }
            return sequences;
        }
        List<Sequence> sequences = new ArrayList<Sequence>(sequenceList.size());
        for (int i = 0; i < sequenceList.size(); i++) {
            sequences.add(sequenceList.getSequence(i));
        }
        return sequences;
    }

    public Sequence getSequence() {
        return sequence;
    }

    /** The first sequence with a selection, the one a copy takes; null if none has one. */
    private Sequence getSelectedSequence() {
        // Returns the first sequence, in getSequences order, whose selection has a region; copying
        // takes only that one.
        for (Sequence s : getSequences()) {
            if (s.getSelection().getRegion() != null) {
                return s;
            }
        }
        return null;
    }

    public boolean hasSelection() {
        return getSelectedSequence() != null;
    }

    /** Copies the selected residues as text. */
    protected TransferHandler getTransferHandler() {
        return new AbstractSequenceSelectionTransferHandler(this) {
            protected Sequence getSelectedSequence() {
                return NewSequenceEditor.this.getSelectedSequence();
            }
        };
    }

    public SequenceList getSequenceList() {
        return sequenceList;
    }

    public MultiIndexer getMultiIndexer() {
        return indexer;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    /** Marks of the rows of an alignment, e.g. for the sequences to act on. */
    public boolean isMarked(int i) {
        // Indices outside the marks array read as unmarked instead of failing.
        return i >= 0 && i < marks.length && marks[i];
    }

    public void setMarked(int i, boolean value) {
        if (i >= 0 && i < marks.length) {
            // Out-of-range indices are ignored without a repaint.
            marks[i] = value;
            repaint();
        }
    }

    public void setMarkedAll(boolean value) {
        // Every row is set at once; for a non-alignment the array is empty and only the repaint
        // happens.
        java.util.Arrays.fill(marks, value);
        repaint();
    }

    public void invertMarks() {
        for (int i = 0; i < marks.length; i++) {
            marks[i] = !marks[i];
        }
        repaint();
    }

    protected void recreateBlocks() {
        if (drawingNode != null) {
            drawingNode.recreateBlocks();
        }
    }

    protected void repopulateBlocks() {
        if (drawingNode != null) {
            drawingNode.repopulateBlocks();
        }
    }

    protected void saveViewPosition() {
        ViewBounds bounds = getMainHorizontalBounds();
        if (bounds != null && drawingNode != null) {
            double scale = drawingNode.getScaleX();
            // Storing the position divided by the scale keeps it valid across zoom. Example:
            // position 500 at scale 2 saves 250, which restores as 1000 at scale 4. A zero scale
            // stores NaN.
            savedPosition = scale == 0 ? Double.NaN : bounds.getPosition() / scale;
        }
    }

    protected void restoreViewPosition() {
        ViewBounds bounds = getMainHorizontalBounds();
        // Nothing is moved when no position was saved or the saved value was NaN.
        if (bounds != null && drawingNode != null && !Double.isNaN(savedPosition)) {
            bounds.setPosition(savedPosition * drawingNode.getScaleX());
        }
    }

    protected void cleanupInner() {
        super.cleanupInner();
        // The alignment selection listener is detached and cleared so it is not removed twice.
        if (alignment != null && selectionListener != null) {
            alignment.removeListener(selectionListener);
            selectionListener = null;
        }
        if (searchListener != null) {
            if (alignment != null) {
                // The search listener may sit on the alignment or on each sequence, depending on
                // the path taken in createSearchListener, so it is removed from both.
                alignment.removeListener(searchListener);
            }
            for (Sequence s : getSequences()) {
                s.removeListener(searchListener);
            }
            searchListener = null;
        }
        if (drawingNode != null) {
            drawingNode.cleanup();
        }
    }

    public boolean canEdit(Class<?>[] classes) {
        // Only a request for exactly one class is accepted; null or several classes are refused.
        if (classes == null || classes.length != 1) {
            return false;
        }
        return Sequence.class.isAssignableFrom(classes[0]) || SequenceList.class.isAssignableFrom(classes[0])
                || Alignment.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "Sequence view";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("sequence");
    }

    public String getClassKey() {
        return "new_sequence_editor";
    }

    public double getVersion() {
        return 1.0;
    }

    public int getPreferredLocation() {
        return 0;
    }
}
