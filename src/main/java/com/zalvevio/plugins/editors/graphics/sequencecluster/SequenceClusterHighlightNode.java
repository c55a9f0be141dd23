/*
 * Draws a shade over the parts of one sequence that lie outside its aligned region and, when edge
 * display applies, vertical marker lines at the aligned start and end. internalDraw turns sequence
 * indexes from two indexers into screen x values, one including the sequence ends and one
 * excluding them. It may move a marker to a highlighted cluster locus, shades the uncovered
 * stretches of the visible range, and then draws the markers. The vertical extent always comes
 * from the parent node.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.SequenceClusterEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.IncludeEndsIndexer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public final class SequenceClusterHighlightNode extends SequentialChildNode {
    /**
     * Supplies the letter and line position providers to the superclass, and the vertical bounds
     * returned by getMinY and getMaxY.
     */
    private final SequentialChildNode parentNode;

    private final SequenceTypeEditor editor;

    private final IncludeEndsIndexer indexer;

    private final SequenceLocator locator;

    private final int sequenceIndex;


    /**
     * Read once in the constructor, so a later change to the editor's isShowEdges value is not
     * seen by an existing node.
     */
    private final boolean edgesEnabled;


    /**
     * White at 70% opacity, so the letters under the unaligned ends stay faintly visible.
     */
    private static final Color SHADE_COLOR = new Color(1.0F, 1.0F, 1.0F, 0.7F);

    private static final Color EDGE_COLOR = new Color(0.5F, 0.5F, 0.5F, 0.7F);

    public SequenceClusterHighlightNode(SequentialChildNode parentNode, SequenceTypeEditor editor, IncludeEndsIndexer indexer, SequenceLocator locator, int sequenceIndex) {
        super(parentNode.getLetterPositionProvider(), parentNode.getLinePositionProvider());
        this.parentNode = parentNode;
        this.editor = editor;
        this.indexer = indexer;
        this.locator = locator;
        this.sequenceIndex = sequenceIndex;
        this.edgesEnabled = editor instanceof FreeSequenceClusterEditor && ((FreeSequenceClusterEditor)editor).isShowEdges();
    }



    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean fast, DrawingLayer layer, int fromIdx, int toIdx, double offset) {
        // Gives the aligned bounds (x3, x4), while the indexer itself gives the full bounds
        // including ends (x5, x6).
        MultiIndexer multiIndexer = indexer.getExcludeEndsIndexer();
        // Special locators get no shading or markers.
        if(this.locator.isSpecial())
            return DrawingResult.NORMAL;
        int startIdx = this.indexer.getSequenceStart(this.locator, this.sequenceIndex);
        int endIdx = this.indexer.getSequenceEnd(this.locator, this.sequenceIndex);
        int excStartIdx = multiIndexer.getSequenceStart(this.locator, this.sequenceIndex);
        int excEndIdx = multiIndexer.getSequenceEnd(this.locator, this.sequenceIndex);
        // x1 and x2 bound the visible range, and every coordinate is shifted by the same offset,
        // so the comparisons below are all in one space.
        float x1 = (float)(currentPositionProvider.getCoordinate(fromIdx, this.getScaleX()) - offset);
        float x2 = (float)(currentPositionProvider.getCoordinate(toIdx, this.getScaleX()) - offset);
        float x3 = (float)(currentPositionProvider.getCoordinate(excStartIdx, this.getScaleX()) - offset);
        float x4 = (float)(currentPositionProvider.getCoordinate(excEndIdx, this.getScaleX()) - offset);
        float x5 = (float)(currentPositionProvider.getCoordinate(startIdx, this.getScaleX()) - offset);
        float x6 = (float)(currentPositionProvider.getCoordinate(endIdx, this.getScaleX()) - offset);
        boolean shouldHighlightStart = false;
        boolean isInsert = false;
        // Edge lines are only shown for compactness up to LOW and when zoomed in past 0.99
        boolean isMultiAlignment = this.edgesEnabled && editor instanceof SequenceClusterEditor
                && CompactnessMode.LOW.compareTo(((SequenceClusterEditor)editor).getAssemblyModel().getCompactness()) >= 0
                && 0.99 < this.getScaleX();

        // When the highlighted locus belongs to this locator and sequence, one marker moves to the
        // highlight region: a start highlight moves x3 to the region's first minimum, and
        // otherwise x4 moves to its last maximum.
        if(isMultiAlignment && editor.getHighlightedObject() instanceof HighlightedClusterLocus) {
            HighlightedClusterLocus highlighted = (HighlightedClusterLocus)editor.getHighlightedObject();
            int highlightStartIdx = highlighted.getRegion().getFirstPos().getMin();
            int highlightEndIdx = highlighted.getRegion().getLastPos().getMax();
            if(highlighted.getLocator() == this.locator && highlighted.getSequenceIndex() == this.sequenceIndex) {
                if(highlighted.isStart()) {
                    x3 = (float)(currentPositionProvider.getCoordinate(highlightStartIdx, this.getScaleX()) - offset);
                    shouldHighlightStart = true;
                }
                else {
                    x4 = (float)(currentPositionProvider.getCoordinate(highlightEndIdx, this.getScaleX()) - offset);
                    isInsert = true;
                }
            }
        }

        // The visible range lies completely inside the aligned part
        if(x3 < x1 && x2 < x4)
            return DrawingResult.NORMAL;
        // Both bounds come from the parent, so the shade and lines span the parent's full row
        // height.
        float y1 = (float)this.getMinY();
        float y2 = (float)this.getMaxY();

        boolean isFree = editor instanceof FreeSequenceClusterEditor;
        boolean isCompact = isFree && ((FreeSequenceClusterEditor)editor).getAssemblyModel().getCompactness() != CompactnessMode.NOT_COMPACT;

        // In a compact Free editor, shading is skipped unless an unaligned end is at least one
        // pixel wide. For example, x5=10 and x3=10.4 give 0.4, so that end alone would not
        // qualify.
        boolean showHandles = !isCompact || 1.0F <= x3 - x5 || 1.0F <= x6 - x4;

        if(showHandles) {
            // Both rectangles go into one path and are filled in a single call.
            GeneralPath clipShape = new GeneralPath();
            if(x1 < x3) {
                clipShape.moveTo(x1, y1);
                // The left stretch is clipped at x2. For example, with x1=0, x2=100 and x3=150 it
                // covers 0 to 100, and with x3=30 it covers 0 to 30.
                clipShape.lineTo(Math.min(x2, x3), y1);
                clipShape.lineTo(Math.min(x2, x3), y2);
                clipShape.lineTo(x1, y2);
                clipShape.closePath();
            }
            if(x4 < x2) {
                clipShape.moveTo(x2, y1);
                // The right stretch starts no earlier than x1. For example, with x4=80 and x2=100
                // it covers 80 to 100.
                clipShape.lineTo(Math.max(x1, x4), y1);
                clipShape.lineTo(Math.max(x1, x4), y2);
                clipShape.lineTo(x2, y2);
                clipShape.closePath();
            }

            g2.setColor(SequenceClusterHighlightNode.SHADE_COLOR);
            g2.fill(clipShape);
        }

        // These are y values, not x values: [y1, y2] is cut to [-7.5, 7.5], which gives a grip of
        // at most 15 pixels. If the two ranges do not overlap, the grip segment runs backwards.
        float xTest1 = Math.max(-7.5F, y1);
        float xTest2 = Math.min(7.5F, y2);
        if(isMultiAlignment) {
            // A marker is drawn only when its x lies within the visible range, ends included.
            if(x1 <= x3 && x3 <= x2) {
                Line2D.Float line = new Line2D.Float(x3, y1, x3, y2);
                Line2D.Float testLine = new Line2D.Float(x3, xTest1, x3, xTest2);
                // A thin butt-capped line covers the full row. The thicker round-capped grip is
                // then drawn over it, using join constant 1, which is BasicStroke.JOIN_ROUND.
                g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, 1));
                g2.setColor(EDGE_COLOR);
                g2.draw(line);
                g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, 1));
                g2.draw(testLine);
                // Only the grip gets the highlight, and only for a start-highlighted locus
                // matching this sequence.
                if(shouldHighlightStart)
                    HighlightTools.highlight(g2, testLine, 2.0F);
            }

            if(x1 <= x4 && x4 <= x2) {
                Line2D.Float line = new Line2D.Float(x4, y1, x4, y2);
                Line2D.Float testLine = new Line2D.Float(x4, xTest1, x4, xTest2);
                g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, 1));
                g2.setColor(EDGE_COLOR);
                g2.draw(line);
                g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, 1));
                g2.draw(testLine);
                // Set only in the non-start branch above, so this highlights the end marker.
                if(isInsert)
                    HighlightTools.highlight(g2, testLine, 2.0F);
            }
        }

        return DrawingResult.NORMAL;
    }

    @Override
    public double getMinY() {
        // Delegating keeps this overlay exactly aligned with the row it decorates.
        return parentNode.getMinY();
    }

    @Override
    public double getMaxY() {
        return parentNode.getMaxY();
    }
}
