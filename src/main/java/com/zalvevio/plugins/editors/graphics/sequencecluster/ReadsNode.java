/*
 * Holds the read rows of an assembly view below the reference, in one of two forms chosen by the
 * compactness setting. The form is either a ReadRows list with one ClusterRowNode per read of the
 * RowRange or, when PACKED, an AlignmentTrackNode built over the cluster. update discards the old
 * child and builds the current one. Relayouts end in sizeOfChildChanged, which copies the child's
 * height into this node and passes a change up. The nested classes serve the packed track: view
 * models from the side panel and layout settings, the node's position providers, and a rendering
 * context whose revalidate re-reads the track's height.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.DelegatingActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.PrefetchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceProvider;
import com.zalvevio.plugins.editors.graphics.AlignmentTrackNode;
import com.zalvevio.plugins.editors.graphics.PackedMatchStackModel;
import com.zalvevio.plugins.editors.graphics.ReadMatchColorModel;
import com.zalvevio.plugins.editors.graphics.alignment.RowListNode;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;

import java.awt.Graphics2D;
import java.util.concurrent.Executor;

/**
 * The reads of the assembly view, under the reference: one row per read of a range of reads, or,
 * when the reads are packed, an alignment track with the reads packed into rows and the coverage
 * under them. Its height follows the rows.
 */
class ReadsNode extends SequentialChildNode implements ChildSizeTracker, ScalingSensitiveLayouter {

    /** The reads shown: the first one and how many. */
    static final class RowRange {
        /**
         * Index of the first read shown; row i of the list shows read firstRow + i.
         */
        final int firstRow;
        /**
         * Number of rows the list is made with.
         */
        final int rowCount;

        RowRange(int firstRow, int rowCount) {
            this.firstRow = firstRow;
            this.rowCount = rowCount;
        }
    }

    final FreeSequenceClusterEditor editor;
    final AssemblyDrawingNode clusterModel;
    final RowRange rowRange;
    final PositionProvider letterPositionProvider;
    final PositionProvider linePositionProvider;
    /**
     * Passed on as the full-layout flag of every row, so name labels are added only when it is
     * set. It is also given to the packed stack model and used as the synchronous flag of
     * BackgroundContext.
     */
    final boolean ensureExactSize;
    /**
     * Set only in packed mode and null otherwise; RevalidatingContext reads it.
     */
    AlignmentTrackNode trackNode;
    /**
     * Set only when not packed; at most one of rows and trackNode is non-null.
     */
    private ReadRows rows;

    ReadsNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, FreeSequenceClusterEditor editor,
            AssemblyDrawingNode clusterModel, RowRange rowRange, boolean ensureExactSize) {
        super(letterPositionProvider, linePositionProvider);
        this.letterPositionProvider = letterPositionProvider;
        this.linePositionProvider = linePositionProvider;
        this.editor = editor;
        this.clusterModel = clusterModel;
        this.rowRange = rowRange;
        this.ensureExactSize = ensureExactSize;
    }

    /** Makes the rows, or the packed track, again for the present cluster and settings. */
    void update() {
        // Old children are removed and both fields cleared before the new form is built, so
        // switching compactness leaves none of the other form behind.
        removeAllChildren();
        trackNode = null;
        rows = null;
        if (editor.getAssemblyModel().getCompactness() == CompactnessMode.PACKED) {
            trackNode = new AlignmentTrackNode(new com.zalvevio.plugins.editors.graphics.ControlFlags(clusterModel.cluster, new ViewModelProvider(this, ensureExactSize)), new PositionConfiguration(this));
            // The scale is set before layout, so the track lays out at the current zoom.
            trackNode.setScale(scaleX, scaleY);
            addChild(trackNode);
            trackNode.doLayout();
        } else {
            // The list is stacked, with one row per read in the range; each row sets its own
            // height when laid out.
            rows = new ReadRows(this, true, rowRange.rowCount, 0, letterPositionProvider, linePositionProvider, ensureExactSize);
            rows.setScale(scaleX, scaleY);
            addChild(rows);
            // Populated after the list is scaled, because createChild gives each new row the
            // list's scale.
            rows.populate();
        }
        // Takes the new child's height; null suffices because the height is read from the fields,
        // not the argument.
        sizeOfChildChanged(null);
    }

    /** The row node of the read with the index in the range, null when the reads are packed. */
    SequenceRowNode getRow(int index) {
        // index counts from the start of the range, not from the cluster's first read.
        return rows == null ? null : (SequenceRowNode) rows.getRow(index);
    }

    /**
     * Re-lays the current form at the present scale, then re-reads its height.
     */
    public void doLayoutWithPresentScaling(boolean fullLayout) {
        if (trackNode != null) {
            trackNode.doLayout();
        } else if (rows != null) {
            rows.relayout();
        }
        sizeOfChildChanged(null);
    }

    /** The rows or the track changed height: the node takes it and lets its parent stack again. */
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // With no child built yet the height is 0.
        double height = trackNode != null ? trackNode.getMaxY() : rows != null ? rows.getHeight() : 0;
        // Only a real change is passed up, so a relayout that keeps the height does not make the
        // parent restack.
        if (height != getMaxY()) {
            setMaxY(height);
            if (getParent() instanceof ChildSizeTracker) {
                ((ChildSizeTracker) getParent()).sizeOfChildChanged(this);
            }
        }
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset) {
        // The node paints nothing of its own.
        return DrawingResult.NORMAL;
    }

    /**
     * The row list of the unpacked form: it creates a ClusterRowNode for each index it is asked
     * for and passes row size changes up to the ReadsNode.
     */
    static class ReadRows extends RowListNode {

       final ReadsNode outer;

       final PositionProvider childLetterPositionProvider;

       final PositionProvider childLinePositionProvider;

       final boolean ensureExactSize;


       ReadRows(ReadsNode outer, boolean stacked, int rowCount, int rowHeight, PositionProvider childLetterPositionProvider, PositionProvider childLinePositionProvider, boolean ensureExactSize) {
          super(stacked, rowCount, rowHeight);
          this.outer = outer;
          this.childLetterPositionProvider = childLetterPositionProvider;
          this.childLinePositionProvider = childLinePositionProvider;
          this.ensureExactSize = ensureExactSize;
       }


       @Override
       protected SequentialChildNode createChild(int index) {
          // The locator names read index + firstRow, so with firstRow 100 the fourth row (index 3)
          // draws read 103.
          SequenceRowNode row = new ClusterRowNode(this.childLetterPositionProvider, this.childLinePositionProvider, this.outer.editor, this.outer.clusterModel, IndexSequenceLocator.valueOf(index + this.outer.rowRange.firstRow), this);
          row.setScale(this.scaleX, this.scaleY);
          // A new row is laid out at once with the list's scale, so its height is known before the
          // list stacks it.
          row.doLayoutWithPresentScaling(this.ensureExactSize);
          return row;
       }


       @Override
       protected void childSizeChanged() {
          // While the editor is not valid, size changes are not passed up, unless SKIP_CHECKS is
          // set.
          if (!ControlFlags.SKIP_CHECKS && !this.outer.editor.isValid()) {
             return;
          } else {
             this.outer.sizeOfChildChanged(this);
             return;
          }
       }


       @Override
       protected void layoutChild(SequentialChildNode child) {
          ((SequenceRowNode)child).doLayoutWithPresentScaling(this.ensureExactSize);
       }

    }

    /**
     * Supplies the packed track's view models from the editor's assembly settings and layout
     * model; each request builds a new model, so the track gets the settings as they stand when it
     * asks.
     */
    static class ViewModelProvider implements TrackSessionViewModelProvider {

       final ReadsNode outer;

       final boolean ensureExactSize;


       ViewModelProvider(ReadsNode outer, boolean ensureExactSize) {
          this.outer = outer;
          this.ensureExactSize = ensureExactSize;
       }


       public <T extends TrackSessionViewModel> T getTrackSessionViewModel(Class<T> modelClass, TrackSession<?> session) {
          boolean skipChecks = ControlFlags.SKIP_CHECKS;
          AssemblySidePanelModel assemblyModel = this.outer.editor.getAssemblyModel();
          SequenceLayoutModel layoutModel = this.outer.editor.getLayoutModel();
          Object requested = modelClass;
          Class candidate = MatchStackModel.class;
          // With SKIP_CHECKS off, the requested class is compared in turn with MatchStackModel,
          // MatchColorModel, HeightModel, FontModel and PrefetchModel, and a class matching none
          // of them gives null.
          if (!skipChecks) {
             if (requested == candidate) {
                boolean showMismatches = assemblyModel.isPackedShowMismatches();
                // The one show-mismatches setting is passed for two of the model's arguments,
                // along with the packed height, the alignment-dots setting and the show-ends
                // setting.
                return modelClass.cast(new PackedMatchStackModel(this.ensureExactSize, assemblyModel.getPackedHeight().getValue(), showMismatches, showMismatches, layoutModel.showAlignmentDots(), assemblyModel.showSequenceEnds()));
             }
             requested = modelClass;
             candidate = MatchColorModel.class;
          }
          if (!skipChecks) {
             if (requested == candidate) {
                // Reads are coloured with the full colour scheme.
                return modelClass.cast(new ReadMatchColorModel(MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL));
             }
             requested = modelClass;
             candidate = HeightModel.class;
          }
          if (!skipChecks) {
             if (requested == candidate) {
                // The row count is capped by the deepest coverage: with a packed height of 20 and
                // a maximum coverage of 8, 8 rows are kept.
                double rows = Math.min(assemblyModel.getPackedHeight().getValue(), this.outer.editor.getGlobalAlignment().getMaxCoverage());
                double rowHeight = 1.0D;
                if (!skipChecks) {
                   // 13 units per row at a zoom of one or more, else 5; for the 8 rows above, the
                   // height is 8 * 13 + 50 = 154 zoomed in and 8 * 5 + 50 = 90 zoomed out.
                   rowHeight = rowHeight <= this.outer.getScaleX() ? 13.0D : 5.0D;
                }
                return modelClass.cast(new FixedHeightModel(this, rows * rowHeight + 50.0D));
             }
             requested = modelClass;
             candidate = FontModel.class;
          }
          if (!skipChecks) {
             if (requested == candidate) {
                return modelClass.cast(new EditorFontModel(this));
             }
             requested = modelClass;
             if (skipChecks) {
                return (T) requested;
             }
             candidate = PrefetchModel.class;
          }
          if (requested != candidate) {
             return null;
          }
          requested = modelClass.cast(new ClusterPrefetchModel(this));
          return (T) requested;
       }

    }

    /**
     * Hands the track the node's own two position providers, so packed reads are placed on the
     * same positions as the unpacked rows.
     */
    static class PositionConfiguration implements RendererConfiguration {

       final ReadsNode outer;


       PositionConfiguration(ReadsNode outer) {
          this.outer = outer;
       }


       public PositionProvider getLinePositionProvider() {
          return this.outer.linePositionProvider;
       }


       public PositionProvider getLetterPositionProvider() {
          return this.outer.letterPositionProvider;
       }

    }

    /**
     * A background rendering context: each activity is a new ProgressMeasurer, and ended or
     * stopped activities are set to full progress and stopped. Data access errors are printed,
     * rendered objects are ignored and rendering is not reported.
     */
    static class BackgroundContext implements BackgroundRenderingContext {

       final ReadsNode outer;

       final boolean ensureExactSize;

       final Executor executor;


       BackgroundContext(ReadsNode outer, boolean ensureExactSize, Executor executor) {
          this.outer = outer;
          this.ensureExactSize = ensureExactSize;
          this.executor = executor;
       }


       public synchronized Activity startBackgroundActivity(String name) {
          return new ProgressMeasurer();
       }


       public synchronized void backgroundActivityEnded(Activity activity) {
          activity.setProgress(1.0D);
          activity.stopProcess();
       }


       public void stopBackgroundActivity(Activity activity) {
          activity.setProgress(1.0D);
          activity.stopProcess();
       }


       public void handleException(Activity activity, TrackDataAccessException exception) {
          exception.printStackTrace();
       }


       /**
        * Reports synchronous work exactly when ensureExactSize is set.
        */
       public boolean isSynchronous() {
          return this.ensureExactSize;
       }


       public Executor getExecutor() {
          return this.executor;
       }


       public void objectsRendered(Object ... objects) {
       }


       public boolean reportRendering() {
          return false;
       }

    }

    /**
     * Gives the sequence active in the cluster model's selection, looked up again on every call.
     */
    static class ActiveSequenceProvider implements SequenceProvider {

       final ReadsNode outer;


       ActiveSequenceProvider(ReadsNode outer) {
          this.outer = outer;
       }


       public Sequence getSequence() {
          return this.outer.clusterModel.getSequenceSelection().getActiveSequence();
       }

    }

    /**
     * Turns a revalidate of the wrapped context into a re-read of the track's height, so a track
     * that grows or shrinks updates this node and, through it, its parent.
     */
    static class RevalidatingContext extends DelegatingActiveRenderingContext {

       final ReadsNode outer;


       RevalidatingContext(ReadsNode outer, ActiveRenderingContext context) {
          super(context);
          this.outer = outer;
       }


       @Override
       public void revalidate() {
          this.outer.sizeOfChildChanged(this.outer.trackNode);
       }

    }
}
