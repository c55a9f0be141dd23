/*
 * Draws a soft glow around a shape by stroking it three times, widest first, in a translucent
 * color, so the overlapping strokes build up toward the shape's own line. Each shorter overload
 * fills in the default blue or a zero border and passes on to the four-argument form. highlight
 * uses round caps and joins, while highlightPart copies the cap and join of the stroke already
 * set. Both save the graphics color and stroke first and restore them after drawing.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

public final class HighlightTools {
	/**
	 * Blue at 20% alpha. Where all three passes overlap, three layers stack, so the center of the
	 * glow is darker than its edge.
	 */
	public static final Color HIGHLIGHT_COLOR = new Color(0,0,1f,0.2f);
	public static final Color WEAK_HIGHLIGHT_COLOR = new Color(0,0,1f,0.1f);
	private HighlightTools() {}
	
	public static void highlight(Graphics2D g, Shape s) {
		highlight(g, HIGHLIGHT_COLOR, s, 0f);
	}

	public static void highlight(Graphics2D g, Color col, Shape s) {
		highlight(g, col, s, 0f);
	}

	public static void highlight(Graphics2D g, Shape s, float bordersize) {
		highlight(g, HIGHLIGHT_COLOR, s, bordersize);
	}

	/** 
	 * Draws the shape three times in the given color with round strokes of decreasing width;
	 * bordersize is added to each stroke width.
	 */
	public static void highlight(Graphics2D g, Color col, Shape s, float bordersize) {
		Color originalColor = g.getColor();
		Stroke originalStroke = g.getStroke();
		g.setColor(col);
		
		g.setStroke(new BasicStroke(4f + bordersize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(s);

		g.setStroke(new BasicStroke(3f + bordersize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(s);

		g.setStroke(new BasicStroke(2f + bordersize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(s);
		
		g.setStroke(originalStroke);
		g.setColor(originalColor);
	}
	
	
	public static void highlightPart(Graphics2D g, Shape s) {
		highlightPart(g, HIGHLIGHT_COLOR, s, 0f);
	}
	
	public static void highlightPart(Graphics2D g, Color col, Shape s) {
		highlightPart(g, col, s, 0f);
	}

	public static void highlightPart(Graphics2D g, Shape s, float bordersize) {
		highlightPart(g, HIGHLIGHT_COLOR, s, bordersize);
	}
	
	public static void highlightPart(Graphics2D g, Color col, Shape s, float bordersize) {
		Color originalColor = g.getColor();
		// The current stroke has to be a BasicStroke, since its end cap and line join are read for
		// the three passes.
		BasicStroke originalStroke = (BasicStroke)g.getStroke();
		g.setColor(col);
		
		g.setStroke(new BasicStroke(4f + bordersize, 
						originalStroke.getEndCap(), originalStroke.getLineJoin()));
		g.draw(s);

		g.setStroke(new BasicStroke(3f + bordersize, 
						originalStroke.getEndCap(), originalStroke.getLineJoin()));
		g.draw(s);

		g.setStroke(new BasicStroke(2f + bordersize, 
						originalStroke.getEndCap(), originalStroke.getLineJoin()));
		g.draw(s);
		
		g.setStroke(originalStroke);
		g.setColor(originalColor);
	}	
}
