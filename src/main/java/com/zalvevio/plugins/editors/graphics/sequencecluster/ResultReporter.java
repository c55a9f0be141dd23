package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.plugins.editors.graphics.AlignmentTrackNode;
import com.zalvevio.plugins.editors.graphics.ControlFlags;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;

import java.awt.Graphics2D;

/**
 * The reads of the assembly view, under the reference: one row per read of a range of reads, or,
 * when the reads are packed, an alignment track with the reads packed into rows and the coverage
 * under them. Its height follows the rows.
 */
class ResultReporter extends SequentialChildNode implements ChildSizeTracker, ScalingSensitiveLayouter {

    /** The reads shown: the first one and how many. */
    static final class RowRange {
        final int firstRow;
        final int rowCount;

        RowRange(int firstRow, int rowCount) {
            this.firstRow = firstRow;
            this.rowCount = rowCount;
        }
    }

    final FreeSequenceClusterEditor editor;
    final ClusterDrawFlags clusterModel;
    final RowRange rowRange;
    final PositionProvider letterPositionProvider;
    final PositionProvider linePositionProvider;
    final boolean ensureExactSize;
    AlignmentTrackNode trackNode;
    private EClosure0 rows;

    ResultReporter(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, FreeSequenceClusterEditor editor,
            ClusterDrawFlags clusterModel, RowRange rowRange, boolean ensureExactSize) {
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
        removeAllChildren();
        trackNode = null;
        rows = null;
        if (editor.getAssemblyModel().getCompactness() == CompactnessMode.PACKED) {
            trackNode = new AlignmentTrackNode(new ControlFlags(clusterModel.cluster, new EClosure5(this, ensureExactSize)), new EClosure4(this));
            trackNode.setScale(scaleX, scaleY);
            addChild(trackNode);
            trackNode.doLayout();
        } else {
            rows = new EClosure0(this, true, rowRange.rowCount, 0, letterPositionProvider, linePositionProvider, ensureExactSize);
            rows.setScale(scaleX, scaleY);
            addChild(rows);
            rows.populate();
        }
        sizeOfChildChanged(null);
    }

    /** The row node of the read with the index in the range, null when the reads are packed. */
    SequenceRowNode getRow(int index) {
        return rows == null ? null : (SequenceRowNode) rows.getRow(index);
    }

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
        double height = trackNode != null ? trackNode.getMaxY() : rows != null ? rows.getHeight() : 0;
        if (height != getMaxY()) {
            setMaxY(height);
            if (getParent() instanceof ChildSizeTracker) {
                ((ChildSizeTracker) getParent()).sizeOfChildChanged(this);
            }
        }
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset) {
        return DrawingResult.NORMAL;
    }
}
