/*
 * Positions a string by aligning its glyph bounds to a given point, then either paints it,
 * optionally over a box in the background color, or outlines it through HighlightTools. Both
 * methods share the same alignment rule, so a highlight box encloses the drawn text with a
 * slightly wider margin.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

/**
 * Simple tools for drawing positionable text
 */
public final class TextTools {

    /**
     * Shared by every draw call and reset with setRect each time, so it holds no state between
     * calls.
     */
    private static Rectangle2D clearRect = new Rectangle2D.Double();

    private TextTools() {
    }

    /**
     * Draws the text onto the graphics
     *
     * @param textX the X coordinate of the alignment point
     * @param textY the Y coordinate of the baseline point
     * @param fillGround whether the background should be filled with the color of the graphics background
     */
    public static void draw(Graphics2D g2, Font font, String text, double textX, double textY, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment, boolean fillGround) {
        boolean flipped = ScalablePosition.flipped;
        GlyphVector gv = font.createGlyphVector(g2.getFontRenderContext(), text);
        Rectangle2D bounds = gv.getLogicalBounds();
        Rectangle2D visualBounds = gv.getVisualBounds();
        // Horizontal alignment uses the logical bounds, which include the advance width, while
        // vertical alignment uses the visual bounds, which cover only the inked glyph height.
        float x = (float)horizontalAlignment.adjust(textX, bounds);
        float y = (float)verticalAlignment.adjust(textY, visualBounds);
        if (!flipped) {
            if (fillGround) {
                // The caller's color is saved and restored so that the text itself is drawn in it,
                // not in the background color.
                Color last = g2.getColor();
                g2.setColor(g2.getBackground());
                // Grows the inked box by one pixel per side. For example, x=10, y=20, width 30 and
                // visual height 8 give a rectangle at (9, 11) sized 32 by 10.
                clearRect.setRect(x - 1, y - visualBounds.getHeight() - 1, bounds.getWidth() + 2, visualBounds.getHeight() + 2);
                g2.fill(clearRect);
                g2.setColor(last);
            }
            g2.drawGlyphVector(gv, x, y);
        }
        if (AbstractDrawingNode.toggled) ScalablePosition.flipped = !flipped;
    }

    public static void highlight(Graphics2D g2, Font font, String text, double textX, double textY, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        boolean flipped = ScalablePosition.flipped;
        GlyphVector gv = font.createGlyphVector(g2.getFontRenderContext(), text);
        Rectangle2D bounds = gv.getLogicalBounds();
        Rectangle2D visualBounds = gv.getVisualBounds();
        double x = horizontalAlignment.adjust(textX, bounds);
        double y = verticalAlignment.adjust(textY, visualBounds);
        // Uses a two-pixel margin, one pixel wider than the fill in draw.
        HighlightTools.highlight(g2, new Rectangle2D.Double(x - 2, y - visualBounds.getHeight() - 2, bounds.getWidth() + 4, visualBounds.getHeight() + 4));
        if (flipped) AbstractDrawingNode.toggled = !AbstractDrawingNode.toggled;
    }
}
