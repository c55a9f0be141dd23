/*
 * Draws the assembly as a single alignment block and keeps it in step with the cluster, the
 * assembly settings and the mouse. The constructor registers three helpers: a
 * ClusterChangeListener on the cluster and its main sequence, a SettingsListener on the assembly
 * side panel model, and a ReadDragger as both highlight and mouse listener. cleanup removes the
 * first two. Every helper maps sequences to alignment columns through the shared locatorProvider,
 * which refreshSequenceEnds rebuilds. selectRange and the listener cooperate through SequenceLock
 * so that a selection the view makes itself does not scroll it, and the dragger measures rows
 * through the block's layouter before it reorders the reads in the cluster.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabelNode;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceRowGroup;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;

import java.awt.event.MouseEvent;

/**
 * The drawing of the assembly view: one block with the reference on top and the reads under it,
 * all along the columns of the cluster's global alignment. It follows the selection of the
 * sequences, builds the block again when the cluster or the assembly settings change, and lets
 * the reads be dragged up and down to rearrange them.
 */
public class AssemblyDrawingNode extends AlignmentDrawingNode {

    /** Shared switch of the assembly drawing classes; when set, their guarded branches take the short path. */
    static boolean controlFlag = false;

    final SequenceCluster cluster;
    final Settings settings;
    final SequenceLock sequenceLock = new SequenceLock();
    final RowLayouters rowLayouters = new RowLayouters();
    private final FreeSequenceClusterEditor clusterEditor;
    private final ClusterChangeListener listener = new ClusterChangeListener(this);
    private final SettingsListener sidePanelListener;
    /**
     * Maps locators to sequences and alignment columns. The listeners, selectRange and the dragger
     * all read it, and refreshSequenceEnds replaces it.
     */
    MultiIndexer locatorProvider;
    /**
     * Set on each layout of the block, so it is null until the first layout.
     */
    ReadsNode readsNode;
    /** The present index of the view, back to 0 after the cluster changed. */
    int currentIndex;
    int alignmentLength;

    public AssemblyDrawingNode(FreeSequenceClusterEditor editor, SequenceCluster cluster) {
        super(editor, editor.getMultiIndexer());
        this.clusterEditor = editor;
        this.cluster = cluster;
        this.settings = new Settings(editor.getAssemblyModel());
        GlobalAlignment alignment = cluster.getGlobalAlignment();
        // Without a global alignment the width is 0, and the block has no read rows.
        this.alignmentLength = alignment == null ? 0 : alignment.getLength(true);
        // This must come after settings is assigned, because it reads showSequenceEnds from it.
        refreshSequenceEnds();
        cluster.addListener(listener);
        if (cluster.getMainSequence() != null) {
            // The main sequence gets the same listener, so its selection events are followed too.
            cluster.getMainSequence().addListener(listener);
        }
        sidePanelListener = new SettingsListener(this, editor);
        editor.getAssemblyModel().addSidePanelListener(sidePanelListener);
        ReadDragger dragger = new ReadDragger(this, editor, this, false, cluster, editor);
        editor.addHighlightListener(dragger);
        addMouseInputListener(dragger);
    }

    @Override
    public void cleanup() {
        // Removes the same listeners the constructor added, so the cluster and side panel model
        // stop calling into a discarded node.
        cluster.removeListener(listener);
        if (cluster.getMainSequence() != null) {
            cluster.getMainSequence().removeListener(listener);
        }
        clusterEditor.getAssemblyModel().removeSidePanelListener(sidePanelListener);
        super.cleanup();
    }

    /** Makes the indexer of the reads again, with or without their unaligned ends as the settings say. */
    void refreshSequenceEnds() {
        // With no global alignment it falls back to the indexer given to the base class, and the
        // setting does not matter.
        locatorProvider = cluster.getGlobalAlignment() == null ? indexer : new SequenceClusterIndexer(cluster, settings.showSequenceEnds());
    }

    /** The sequences shown: the cluster, with its active sequence. */
    SequenceCluster getSequenceSelection() {
        return cluster;
    }

    /** The editor of the view, whose manager records the history of the changes made in it. */
    AbstractLinearSequenceTypeEditor getManagedObject() {
        return editor;
    }

    void showPosition(int position, SequenceLocator locator) {
        followPosition(position, locator);
    }

    void centerOn(int position, SequenceLocator locator) {
        centerOnPosition(position, locator);
    }

    @Override
    protected int getRowCount() {
        // The whole assembly is one block, so there is one row layouter, at index 0.
        return 1;
    }

    @Override
    public int getRowWidth() {
        return alignmentLength;
    }

    @Override
    public AlignmentRowLayouter createRowLayouter(int index) {
        // Whatever the index, the block spans columns 0 up to the alignment length.
        return new ClusterBlock(createLetterPositionProvider(0, getRowWidth()), createLinePositionProvider(0, getRowWidth()));
    }

    /** The block of the view: the reference and the reads as its layers. */
    private final class ClusterBlock extends SequenceRowGroup {

        /**
         * The reference row, set in layout and returned as row 0 of the block.
         */
        private ClusterRowNode reference;

        ClusterBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider) {
            super(letterPositionProvider, linePositionProvider, AssemblyDrawingNode.this.editor, AssemblyDrawingNode.this, ClusterSpecialLocator.MAIN, 0,
                    AssemblyDrawingNode.this.sizeTracker);
        }

        protected AlignmentLayoutNode createLayoutNode() {
            final ChildSizeTracker block = this;
            return new AlignmentLayoutNode(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, block) {
                public void layout() {
                    // Children and layers are rebuilt from scratch on each layout, so a changed
                    // cluster or setting never leaves stale rows behind.
                    removeAllChildren();
                    layers.clear();
                    reference = new ClusterRowNode(letterPositionProvider, linePositionProvider, clusterEditor, AssemblyDrawingNode.this, ClusterSpecialLocator.MAIN, null);
                    reference.setScale(getScaleX(), getScaleY());
                    reference.doLayoutWithPresentScaling(true);
                    // The reference is the first layer and the reads the second, which matches the
                    // row numbering used by getRow.
                    layers.add(reference);
                    // Without a global alignment the reads node gets an empty range.
                    int reads = cluster.getGlobalAlignment() == null ? 0 : cluster.getMatchCount();
                    readsNode = new ReadsNode(letterPositionProvider, linePositionProvider, clusterEditor, AssemblyDrawingNode.this,
                            new ReadsNode.RowRange(0, reads), true);
                    readsNode.setScale(getScaleX(), getScaleY());
                    readsNode.update();
                    layers.add(readsNode);
                    for (SequentialChildNode layer : layers) {
                        addChild(layer);
                    }
                    restack();
                }
            };
        }

        @Override
        public SequenceRowNode getRow(int index) {
            // Row 0 is the reference and row n is read n-1. For example, row 3 asks the reads node
            // for its row 2. Before the first layout the reads give null.
            if (index == 0) {
                return reference;
            }
            return readsNode == null ? null : readsNode.getRow(index - 1);
        }
    }

    /** The assembly settings the drawing follows. */
    static final class Settings {

        private final AssemblySidePanelModel model;

        Settings(AssemblySidePanelModel model) {
            this.model = model;
        }

        boolean showSequenceEnds() {
            return model.showSequenceEnds();
        }

        /** Whether the reads are packed into the rows they fit in the view, so a row is not one read. */
        boolean isOnlySequencesInView() {
            return model.getCompactness() == CompactnessMode.PACKED;
        }
    }

    /** Held while the view itself changes the selection, so it does not scroll after its own change. */
    static final class SequenceLock {

        /**
         * Counts nested holds, so the lock stays on until every lock() has its matching unlock().
         */
        private int holds;

        void lock() {
            holds++;
        }

        void unlock() {
            holds--;
        }

        boolean isLocked() {
            return holds > 0;
        }
    }

    /** The row layouters of the drawing by index. */
    final class RowLayouters {

        AlignmentRowLayouter getLayouter(int index) {
            // Only index 0 exists, because getRowCount returns 1.
            return getRows().get(index);
        }
    }

    @Override
    public void selectRange(LocationRange range) {
        // The lock makes the listener only repaint on the selection events this call causes,
        // instead of scrolling to them.
        sequenceLock.lock();
        try {
            Sequence sequence = getSequence(range.start.locator);
            // The two ends may come in either order. A drag from column 10 back to column 4 gives
            // lo 4 and hi 10, and an empty range, where hi equals lo, adds nothing.
            int lo = Math.min(range.start.end, range.end.end);
            int hi = Math.max(range.start.end, range.end.end);
            if (sequence != null && hi > lo) {
                // the range is in the drawn columns, the selection in the sequence's own positions
                sequence.getSelection().addRegion(RegionTools.convertFromAlignmentCoordinates(new Region(lo, hi, range.start.strand),
                        new DefaultSingleIndexer(locatorProvider, range.start.locator)));
            }
        } finally {
            // Released in finally, so a failing conversion cannot leave the view refusing to
            // follow later selections.
            sequenceLock.unlock();
        }
    }

    /** The read sequence of a locator of the reads, or the reference. */
    Sequence getSequence(SequenceLocator locator) {
        return locatorProvider.getSequence(locator);
    }

    static class ClusterChangeListener implements ObjectListener {
        final AssemblyDrawingNode assemblyNode;

        ClusterChangeListener(AssemblyDrawingNode assemblyNode) {
            this.assemblyNode = assemblyNode;
        }

        public void eventOccurred(ObjectEvent event) {
            // Read once so every test below sees the same value. With it clear, the event kinds
            // are tried in order: selection change, centre request, any SequenceEvent, then
            // cluster change. The first two return after being handled and so never reach the
            // refresh, and an event of any other type returns with nothing done.
            boolean controlFlag = AssemblyDrawingNode.controlFlag;
            boolean matches = event instanceof SequenceSelectionChangedEvent;
            if(!controlFlag) {
                if(matches) {
                    Sequence sequence = ((SequenceSelectionChangedEvent)event).getSequence();
                    SequenceSelection selection = sequence.getSelection();
                    if(!controlFlag) {
                        AssemblyDrawingNode location;
                        AbstractLinearSequenceTypeEditor editor;
                        selectionHandled: {
                            // With no active position there is nothing to follow, so the view only
                            // repaints.
                            if(selection.getActivePosition() != null) {
                                location = this.assemblyNode;
                                // A held lock means selectRange of this view made the change, so
                                // the view repaints without moving.
                                if(!controlFlag && location.sequenceLock.isLocked()) {
                                    editor = this.assemblyNode.editor;
                                    break selectionHandled;
                                }

                                location = this.assemblyNode;
                                if(!controlFlag) {
                                    // Scrolling happens only when the editor is set to follow the
                                    // selection. Otherwise the view just repaints.
                                    if(location.editor.shouldFollowSelection()) {
                                        RenderPosition position = selection.getActivePosition();
                                        SequenceLocator locator = this.assemblyNode.locatorProvider.getSequenceLocator(sequence);
                                        DefaultSingleIndexer indexer = new DefaultSingleIndexer(this.assemblyNode.locatorProvider, locator);
                                        if(!controlFlag) {
                                            // Unless the direction is backward, the view shows the
                                            // alignment column of the position's last end. A
                                            // backward position shows its first end. Both come
                                            // from converting the sequence position through an
                                            // indexer for this one read.
                                            if(position.direction != RenderPosition.DIRECTION_BACKWARD) {
                                                this.assemblyNode.showPosition(RegionTools.convertLastPosition(position.position, indexer), locator);
                                                location = this.assemblyNode;
                                                editor = location.editor;
                                                break selectionHandled;
                                            }

                                            this.assemblyNode.showPosition(RegionTools.convertFirstPosition(position.position, indexer), locator);
                                        }

                                        if(controlFlag) {
                                            this.assemblyNode.showPosition(RegionTools.convertLastPosition(position.position, indexer), locator);
                                        }
                                        location = this.assemblyNode;
                                        editor = location.editor;
                                        break selectionHandled;
                                    }

                                    location = this.assemblyNode;
                                    editor = location.editor;
                                    break selectionHandled;
                                }
                            }

                            location = this.assemblyNode;
                            editor = location.editor;
                        }

                        // Each path through the block above ends here, so every selection change
                        // repaints, whether or not it scrolled.
                        editor.repaint();
                    }

                    if(!controlFlag) {
                        return;
                    }

                    matches = event instanceof SequenceCenterSelectionEvent;
                } else {
                    matches = event instanceof SequenceCenterSelectionEvent;
                }
            }

            if(!controlFlag) {
                if(matches) {
                    Sequence sequence = ((SequenceCenterSelectionEvent)event).getSequence();
                    SequenceLocator locator = this.assemblyNode.locatorProvider.getSequenceLocator(sequence);
                    // With no selected region the view stays where it is. Otherwise it centres on
                    // the minimum of the region's first position, in the alignment coordinates of
                    // the sequence's locator.
                    Region region = sequence.getSelection().getRegion();
                    if(region != null) {
                        this.assemblyNode.centerOn(region.getFirstPos().getMin(), locator);
                    }

                    if(!controlFlag) {
                        return;
                    }

                    matches = event instanceof SequenceEvent;
                } else {
                    matches = event instanceof SequenceEvent;
                }
            }

            refresh: {
                if(!controlFlag) {
                    if(matches) {
                        // Any other SequenceEvent, or a cluster change, rebuilds the view through
                        // a queued RefreshTask rather than within this call.
                        break refresh;
                    }

                    matches = event instanceof SequenceClusterChangedEvent;
                }

                if(!matches) {
                    return;
                }
            }

            Edt.execute(new RefreshTask(this));
        }
    }

    static class SettingsListener implements SidePanelListener {
        /**
         * The last value of the sequence ends setting this listener acted on, so the indexer is
         * rebuilt only when that setting flips.
         */
        private boolean lastShowSequenceEnds;
        final FreeSequenceClusterEditor editor;
        final AssemblyDrawingNode assemblyNode;

        SettingsListener(AssemblyDrawingNode assemblyNode, FreeSequenceClusterEditor editor) {
            this.assemblyNode = assemblyNode;
            this.editor = editor;
            this.lastShowSequenceEnds = this.assemblyNode.settings.showSequenceEnds();
        }

        public void modelChanged(SidePanelModel model, SidePanelEvent event) {
            boolean controlFlag = AssemblyDrawingNode.controlFlag;
            boolean noVisualChange = event instanceof SidePanelNoVisualChangeEvent;
            boolean previous;
            SettingsListener listener;
            if (!controlFlag) {
                // Changes flagged as having no visual effect are ignored entirely, and nothing is
                // rebuilt.
                if(noVisualChange)
                    return;
                listener = this;
                if(controlFlag) {
                	listener.editor.recreateBlocksAndUpdateEditor();
                	return;
                }
                previous = listener.lastShowSequenceEnds;
            } else {
                previous = noVisualChange;
            }

            // With the flag clear, previous is the stored value. If it was false and the model now
            // shows ends, the stored value flips to true and the indexer is made again with the
            // unaligned ends.
            if(previous != this.assemblyNode.settings.showSequenceEnds()) {
                boolean toggled = lastShowSequenceEnds;
                if(!controlFlag) {
                	toggled = !toggled;
                }

                lastShowSequenceEnds = toggled;
                this.assemblyNode.refreshSequenceEnds();
            }
            listener = this;
            // Every visible change rebuilds the blocks, after any new indexer is in place, so the
            // new blocks use it.
            listener.editor.recreateBlocksAndUpdateEditor();
        }
    }

    static class ReadDragger extends PositionMouseDragger {

        /**
         * True from positionStart until the first rearrangement, so only that first step of a drag
         * adds a history entry.
         */
        boolean dragStarted = false;
        final SequenceCluster cluster;
        final FreeSequenceClusterEditor clusterEditor;
        final AssemblyDrawingNode assemblyNode;
        /**
         * The first text names the undo block opened at the start of a drag, and the second the
         * history entry added at the first rearrangement.
         */
        private static final String[] lookupStrings;

        // Decodes the obfuscated lookup strings
        static {
            String[] strings = new String[2];

            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int state = length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0 && pos < length) {
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 31;
                                break;
                            case 1:
                                key = 44;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 83;
                                break;
                        }
                        chars[index] = (char) (ch ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                state = 0;
            }
            strings[0] = new String(chars).intern();

            chars = "".toCharArray();
            length = chars.length;
            pos = 0;
            state = length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0 && pos < length) {
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 31;
                                break;
                            case 1:
                                key = 44;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 83;
                                break;
                        }
                        chars[index] = (char) (ch ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                state = 0;
            }
            strings[1] = new String(chars).intern();

            lookupStrings = strings;
        }

        ReadDragger(AssemblyDrawingNode assemblyNode, GraphicsEditor graphicsEditor, AbstractDrawingNode node, boolean constrained, SequenceCluster cluster, FreeSequenceClusterEditor clusterEditor) {
            super(graphicsEditor, node, constrained);
            this.assemblyNode = assemblyNode;
            this.cluster = cluster;
            this.clusterEditor = clusterEditor;
        }

        public void objectHighLighted(GraphicsEditor editor, Object highlighted, Object value) {
            if(!AssemblyDrawingNode.controlFlag) {
                // Drag mode is offered only when the name label of a sequence is highlighted.
                if(highlighted instanceof NameLabelNode) {
                    if(value instanceof Sequence) {
                        Sequence sequence = (Sequence)value;
                        SequenceLocator locator = this.assemblyNode.locatorProvider.getSequenceLocator(sequence);
                        if(AssemblyDrawingNode.controlFlag) {
                            return;
                        }

                        // Special locators stay out of the drag mode. Only the plain locators of
                        // the reads can enter it.
                        if(!locator.isSpecial()) {
                            boolean bool = this.assemblyNode.settings.isOnlySequencesInView();
                            if(!AssemblyDrawingNode.controlFlag) {
                                // In packed mode a row holds several reads, so moving rows cannot
                                // move one read and dragging is refused. Otherwise the cluster's
                                // permission to rearrange sequences decides.
                                if(bool) {
                                    bool = false;
                                } else {
                                    bool = PermissionToolsBasic.isAllowedIfWillNotify(this.cluster, Permissions.ALIGNMENT_REARRANGE_SEQUENCES, this.cluster);
                                }
                            }

                            if(bool) {
                                editor.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
                                return;
                            }
                        }
                    }
                }

                // Any other highlight sets this dragger's mouse mode to null, so the drag mode set
                // above does not linger.
                editor.setMouseMode(this, (MouseMode)null);
            }

        }

        @Override
        protected boolean isActive(MouseEvent e) {
            // The dragger acts only while it is the source of the editor's mouse mode, which
            // objectHighLighted sets.
            return this.clusterEditor.isMouseModeSource(this);
        }

        @Override
        protected boolean positionStart(double x, double y) {
            // Every rearrangement of one drag falls inside this undo block, which positionEnd
            // closes. The drawing start is paired with the drawing end there as well.
            this.cluster.startUndoBlock(lookupStrings[0]);
            this.clusterEditor.getCanvas().simpleDrawStart();
            // The slots are laid out around y 0 to begin with, and each step afterwards recentres
            // them on the new slot.
            this.updatePositions(0.0D);
            this.dragStarted = true;
            return true;
        }

        @Override
        protected void positionChanged(MouseEvent event, int previousPosition, int newPosition) {
            boolean controlFlag = AssemblyDrawingNode.controlFlag;
            SequenceLocator locator = this.getHighlightedLocator();
            // With no highlighted sequence the step is ignored.
            if(locator == null) {
                return;
            }

            // Builds the identity order over all reads, then swaps the dragged read with its
            // neighbour.
            int[] order = new int[this.cluster.getMatchCount()];
            int row = 0;

            while(true) {
                if(row < order.length) {
                    order[row] = row;
                    row++;
                    if(controlFlag) {
                        break;
                    }

                    continue;
                }

                // The highlighted read's locator is taken as an IndexSequenceLocator, and its
                // index is the read's row.
                row = ((IndexSequenceLocator)locator).index;
                break;
            }

            // Slot 1 is the present row, slot 0 the row above and slot 2 the row below. For read 2
            // moved to slot 2, order[2] becomes 3 and order[3] becomes 2, which swaps reads 2 and
            // 3. Slot 0 swaps read 2 with read 1, and slot 1 leaves the order unchanged.
            order[row] = row + newPosition - 1;
            order[order[row]] = row;
            Permutation rearrangement = PermutationTools.getRearrangement(order);
            ReadDragger dragger = this;
            if(!controlFlag) {
                // Only the first rearrangement of a drag records a history entry. Later steps of
                // the same drag only rearrange.
                if(dragger.dragStarted) {
                    this.cluster.rearrangeMatches(rearrangement);
                    this.cluster.addHistory(new HistoryEntry(lookupStrings[1], this.assemblyNode.getManagedObject().getManager()));
                    this.dragStarted = false;
                    if(controlFlag) {
                        dragger = this;
                        dragger.cluster.rearrangeMatches(rearrangement);
                    }
                } else {
                    dragger = this;
                    dragger.cluster.rearrangeMatches(rearrangement);
                }
            } else {
                dragger.cluster.rearrangeMatches(rearrangement);
            }

            // The y of the chosen slot is read from the old array before updatePositions replaces
            // it, so the next step is measured from the read's new row.
            this.updatePositions(this.positions[newPosition].getFixedY());
            this.mouseDragged(event);
        }

        @Override
        protected void positionEnd() {
            // Closes the undo block and the drawing that positionStart opened.
            this.cluster.endUndoBlock();
            this.clusterEditor.getCanvas().simpleDrawEnd();
        }

        private void updatePositions(double y) {
            boolean controlFlag = AssemblyDrawingNode.controlFlag;
            SequenceLocator locator = this.getHighlightedLocator();
            int index;
            if(!controlFlag) {
                if(locator == null) {
                    // With nothing highlighted the row is -1.
                    index = -1;
                } else {
                    index = ((IndexSequenceLocator)locator).index;
                }
            } else {
                index = ((IndexSequenceLocator)locator).index;
            }

            int row = index;
            // Three slots: 0 is one row up, 1 is where the read is now, and 2 is one row down.
            this.positions = new ScalablePosition[3];
            ScalablePosition[] target = this.positions;
            int slot = 1;
            ScalablePosition position = new ScalableVerticalPosition(0.0D, y, 0.0D, 0.0D);
            previousSet:
            {
                if(!controlFlag) {
                    target[slot] = position;
                    // The first row has no row above it, so slot 0 repeats slot 1. For row 0 at y
                    // 0, slot 0 is the same position as slot 1, and moving up gives no new place.
                    if(row > 0) {
                        this.positions[0] = new ScalableVerticalPosition(0.0D, y - this.getRowHeight(row - 1), 0.0D, 0.0D);
                        if(!controlFlag) {
                            break previousSet;
                        }
                    }

                    target = this.positions;
                    slot = 0;
                    position = this.positions[1];
                }

                target[slot] = position;
            }

            // The last read likewise gets slot 2 equal to slot 1, so it cannot move further down.
            // The other rows get a slot one row height lower, using the height of the next row.
            if(row < this.cluster.getMatchCount() - 1) {
                this.positions[2] = new ScalableVerticalPosition(0.0D, y + this.getRowHeight(row + 1), 0.0D, 0.0D);
                if(controlFlag) {
                    this.positions[2] = this.positions[1];
                }
            } else {
                this.positions[2] = this.positions[1];
            }

            // The drag starts from the middle slot, the read's present row.
            this.setPosition(1);
        }

        private SequenceLocator getHighlightedLocator() {
            Object highlightedObject = this.clusterEditor.getHighlightedObject();

            // Only a highlighted Sequence gives a locator. Any other highlight gives null, which
            // stops a drag step.
            if (!(highlightedObject instanceof Sequence)) {
                return null;
            }

            Sequence sequence = (Sequence)highlightedObject;
            return this.assemblyNode.locatorProvider.getSequenceLocator(sequence);
        }

        private double getRowHeight(int row) {
            // Layouter 0 is the single block. Its row 0 is the reference, so read n is row n+1 of
            // the block, and the height is that row's extent in y.
            AlignmentRowLayouter layouter = (AlignmentRowLayouter)this.assemblyNode.rowLayouters.getLayouter(0);
            SequenceRowNode rowNode = layouter.getRow(row + 1);
            return rowNode.getMaxY() - rowNode.getMinY();
        }

    }
}
