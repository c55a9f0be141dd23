/*
 * Draws black text labels at 80% of the current font size, placed to the left of the node's area.
 * Each label is right-aligned by subtracting its own width, a 2-unit gap and the node's global
 * full x-offset. stamp puts message2 near the top and message1 near the bottom. splitScaleStamp
 * adds a third label in between, and any null message is skipped.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public class ScaleStamp  {

	public void stamp(Graphics2D g2d, SequentialChildNode node, String message1, String message2) {
		// With both messages null nothing is drawn and the colour is left as it was.
		if (message1  == null && message2 == null) return;

		Font f = g2d.getFont();
		f = f.deriveFont(Font.PLAIN, 0.8f * f.getSize2D());
		FontRenderContext frc = g2d.getFontRenderContext();
		// A null message becomes an empty glyph vector; the null checks below then skip drawing
		// it.
		GlyphVector gv1 = f.createGlyphVector(frc, message1 != null ? message1 : "");
		frc = g2d.getFontRenderContext();
		GlyphVector gv2 = f.createGlyphVector(frc, message2 != null ? message2 : "");

		g2d.setColor(Color.BLACK);

		if (message2 != null) {
			Rectangle2D vb2 = gv2.getVisualBounds();
			// For a width of 30 and zero offset the text starts at -32, ending 2 units left of
			// x=0; the baseline sits its height plus 1 below minY.
			g2d.drawGlyphVector(gv2, (float) (-vb2.getWidth() - 2 - node.getGlobalFullOffsetX()), (float) (node.getMinY() + vb2.getHeight() + 1));
		}

		if (message1 != null) {
			Rectangle2D vb1 = gv1.getVisualBounds();
			// Baseline 1 above maxY, so the label sits at the bottom edge.
			g2d.drawGlyphVector(gv1, (float) (-vb1.getWidth() - 2 - node.getGlobalFullOffsetX()), (float) (node.getMaxY() - 1));
		}
	}

	public void splitScaleStamp(Graphics2D g2d, SequentialChildNode node, double xOffset, String message1, String message2, String message3) {
		Font f = g2d.getFont();
		f = f.deriveFont(Font.PLAIN, 0.8f * f.getSize2D());
		FontRenderContext frc = g2d.getFontRenderContext();
		GlyphVector gv1 = f.createGlyphVector(frc, message1 != null ? message1 : "");
		frc = g2d.getFontRenderContext();
		GlyphVector gv2 = f.createGlyphVector(frc, message2 != null ? message2 : "");
		frc = g2d.getFontRenderContext();
		GlyphVector gv3 = f.createGlyphVector(frc, message3 != null ? message3 : "");

		g2d.setColor(Color.BLACK);

		if (message1 != null) {
			Rectangle2D vb1 = gv1.getVisualBounds();
			g2d.drawGlyphVector(gv1, (float) (-vb1.getWidth() - 2 - node.getGlobalFullOffsetX()), (float) (node.getMinY() + vb1.getHeight() + 1));
		}

		if (message2 != null) {
			Rectangle2D vb2 = gv2.getVisualBounds();
			// The xOffset argument is added to the y coordinate, moving this middle label down
			// from half its height below minY.
			g2d.drawGlyphVector(gv2, (float) (-vb2.getWidth() - 2 - node.getGlobalFullOffsetX()), (float) (node.getMinY() + vb2.getHeight() / 2 + xOffset));
		}

		if (message3 != null) {
			Rectangle2D vb3 = gv3.getVisualBounds();
			// The third label sits at the bottom, baseline 1 above maxY.
			g2d.drawGlyphVector(gv3, (float) (-vb3.getWidth() - 2 - node.getGlobalFullOffsetX()), (float) (node.getMaxY() - 1));
		}
	}
	
}
