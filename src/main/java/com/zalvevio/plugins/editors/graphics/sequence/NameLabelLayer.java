package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public abstract class NameLabelLayer extends SequenceGraphLayer {

    private boolean labelsHidden = false;

    public NameLabelLayer(PositionProvider referencePositionProvider, PositionProvider currentPositionProvider, double scaleX, double yOffset) {
        super(referencePositionProvider, currentPositionProvider, scaleX, yOffset);
    }

    public NameLabelLayer(PositionProvider referencePositionProvider, PositionProvider currentPositionProvider) {
        super(referencePositionProvider, currentPositionProvider);
    }

    @Override
    protected DrawingResult internalDraw(final Graphics2D g, boolean isPdf, DrawingLayer editor, int start, int end, double offset) {
        // Labels are skipped if they are hidden for now, not wanted by the subclass, or if names
        // are hidden in the editor layout.
        if (labelsHidden || !shouldShowLabels() || getEditor().getLayoutModel().isNamesHidden()) {
            return DrawingResult.NORMAL;
        }
        String upperLabel = getUpperLabel();
        String lowerLabel = getLowerLabel();

        Font font = getEditor().getTextLayoutModel().getFont();
        float fontSize = font.getSize2D();
        // Labels use 60% of the editor's text font size.
        font = font.deriveFont(Font.PLAIN, fontSize * 0.6f);
        if (upperLabel == null && lowerLabel == null) return DrawingResult.NORMAL;

        GlyphVector upperGlyphVector = font.createGlyphVector(g.getFontRenderContext(), upperLabel == null ? "" : upperLabel);
        GlyphVector lowerGlyphVector = font.createGlyphVector(g.getFontRenderContext(), lowerLabel == null ? "" : lowerLabel);
        final float h = getGraphHeight().getHeight();
        g.setColor(Color.BLACK);

        if (lowerLabel != null) {
            Rectangle2D bounds = lowerGlyphVector.getVisualBounds();
            // Both labels are right-aligned 6 units left of the graph start; the lower label's
            // baseline is the graph height h, so its text ends at the bottom edge of the graph.
            g.drawGlyphVector(lowerGlyphVector, (float) (-bounds.getWidth() - 6 - getGlobalFullOffsetX()), h);
        }

        if (upperLabel != null) {
            Rectangle2D bounds = upperGlyphVector.getVisualBounds();
            // The upper label's baseline sits just under its own height, so its text begins near y = 0.
            g.drawGlyphVector(upperGlyphVector, (float) (-bounds.getWidth() - 6 - getGlobalFullOffsetX()), (float) bounds.getHeight() - 1.0f);
        }
        return DrawingResult.NORMAL;
    }

    public void setLabelsHidden(boolean labelsHidden) {
        this.labelsHidden = labelsHidden;
    }

    // begin: abstract methods for programmable subclasses

    /**
     * Returns the current editor.
     */
    abstract protected SequenceTypeEditor getEditor();

    /**
     * Should the labels be shown? In contrast to setLabelsHidden(), which is to hide/show the labels temporarily,
     * this controls if showing label in principle.
     */
    abstract protected boolean shouldShowLabels();

    /**
     * Returns the label to be displayed at the top of the graph.
     */
    abstract protected String getUpperLabel();

    /**
     * Returns the label to be displayed at the bottom of the graph.
     */
    abstract protected String getLowerLabel();

    /**
     * Returns the graph height
     */
    abstract protected InfoProviderConstants.GraphHeight getGraphHeight();

    // end: abstract methods for programmable subclasses

}
