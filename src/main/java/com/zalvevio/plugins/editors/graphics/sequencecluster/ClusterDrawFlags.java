package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceRowGroup;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;

/**
 * The drawing of the assembly view: one block with the reference on top and the reads under it,
 * all along the columns of the cluster's global alignment. It follows the selection of the
 * sequences, builds the block again when the cluster or the assembly settings change, and lets
 * the reads be dragged up and down to rearrange them.
 */
public class ClusterDrawFlags extends AlignmentDrawingNode {

    /** Shared switch of the assembly drawing classes; when set, their guarded branches take the short path. */
    static boolean controlFlag = false;

    final SequenceCluster cluster;
    final Settings settings;
    final SequenceLock sequenceLock = new SequenceLock();
    final RowLayouters rowLayouters = new RowLayouters();
    private final FreeSequenceClusterEditor clusterEditor;
    private final JClosure listener = new JClosure(this);
    private final JClosure0 sidePanelListener;
    MultiIndexer locatorProvider;
    ResultReporter tracker;
    /** The present index of the view, back to 0 after the cluster changed. */
    int currentIndex;
    int alignmentLength;

    public ClusterDrawFlags(FreeSequenceClusterEditor editor, SequenceCluster cluster) {
        super(editor, editor.getMultiIndexer());
        this.clusterEditor = editor;
        this.cluster = cluster;
        this.settings = new Settings(editor.getAssemblyModel());
        GlobalAlignment alignment = cluster.getGlobalAlignment();
        this.alignmentLength = alignment == null ? 0 : alignment.getLength(true);
        refreshSequenceEnds();
        cluster.addListener(listener);
        if (cluster.getMainSequence() != null) {
            cluster.getMainSequence().addListener(listener);
        }
        sidePanelListener = new JClosure0(this, editor);
        editor.getAssemblyModel().addSidePanelListener(sidePanelListener);
        JClosure3 dragger = new JClosure3(this, editor, this, false, cluster, editor);
        editor.addHighlightListener(dragger);
        addMouseInputListener(dragger);
    }

    @Override
    public void cleanup() {
        cluster.removeListener(listener);
        if (cluster.getMainSequence() != null) {
            cluster.getMainSequence().removeListener(listener);
        }
        clusterEditor.getAssemblyModel().removeSidePanelListener(sidePanelListener);
        super.cleanup();
    }

    /** Makes the indexer of the reads again, with or without their unaligned ends as the settings say. */
    void refreshSequenceEnds() {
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
        return 1;
    }

    @Override
    public int getRowWidth() {
        return alignmentLength;
    }

    @Override
    public AlignmentRowLayouter createRowLayouter(int index) {
        return new ClusterBlock(createLetterPositionProvider(0, getRowWidth()), createLinePositionProvider(0, getRowWidth()));
    }

    /** The block of the view: the reference and the reads as its layers. */
    private final class ClusterBlock extends SequenceRowGroup {

        private ClusterRowNode reference;

        ClusterBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider) {
            super(letterPositionProvider, linePositionProvider, ClusterDrawFlags.this.editor, ClusterDrawFlags.this, ClusterSpecialLocator.MAIN, 0,
                    ClusterDrawFlags.this.sizeTracker);
        }

        protected AlignmentLayoutNode createLayoutNode() {
            final ChildSizeTracker block = this;
            return new AlignmentLayoutNode(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, block) {
                public void layout() {
                    removeAllChildren();
                    layers.clear();
                    reference = new ClusterRowNode(letterPositionProvider, linePositionProvider, clusterEditor, ClusterDrawFlags.this, ClusterSpecialLocator.MAIN, null);
                    reference.setScale(getScaleX(), getScaleY());
                    reference.doLayoutWithPresentScaling(true);
                    layers.add(reference);
                    int reads = cluster.getGlobalAlignment() == null ? 0 : cluster.getMatchCount();
                    tracker = new ResultReporter(letterPositionProvider, linePositionProvider, clusterEditor, ClusterDrawFlags.this,
                            new ResultReporter.RowRange(0, reads), true);
                    tracker.setScale(getScaleX(), getScaleY());
                    tracker.update();
                    layers.add(tracker);
                    for (SequentialChildNode layer : layers) {
                        addChild(layer);
                    }
                    restack();
                }
            };
        }

        @Override
        public SequenceRowNode getRow(int index) {
            if (index == 0) {
                return reference;
            }
            return tracker == null ? null : tracker.getRow(index - 1);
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
            return getRows().get(index);
        }
    }

    @Override
    public void selectRange(LocationRange range) {
        sequenceLock.lock();
        try {
            Sequence sequence = getSequence(range.start.locator);
            int lo = Math.min(range.start.end, range.end.end);
            int hi = Math.max(range.start.end, range.end.end);
            if (sequence != null && hi > lo) {
                // the range is in the drawn columns, the selection in the sequence's own positions
                sequence.getSelection().addRegion(RegionTools.convertFromAlignmentCoordinates(new Region(lo, hi, range.start.strand),
                        new DefaultSingleIndexer(locatorProvider, range.start.locator)));
            }
        } finally {
            sequenceLock.unlock();
        }
    }

    /** The read sequence of a locator of the reads, or the reference. */
    Sequence getSequence(SequenceLocator locator) {
        return locatorProvider.getSequence(locator);
    }
}
