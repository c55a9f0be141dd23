package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Some functions for stamping colored areas as background for diagrams. Note color parameters can be null, in which case area is not drawn (or at least not filled).
 */
public class BackgroundStamp {
	private static final Stroke BACK_STROKE = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/**
	 * One rectangle reused by every call, so an instance must not be shared between threads
	 * drawing at once.
	 */
	private final Rectangle2D box = new Rectangle2D.Double();
	
	/**
	 * Stamp the background of the data area.
	 * 
	 * @param colorForBorder - can be null.
	 * @param colorForFill - can be null.
	 */
	public void stampDataArea(Graphics2D g2d, SequentialChildNode node, int pixelFrom, int pixelTo, double offsetX, Color colorForBorder, Color colorForFill) {
		// With neither color there is nothing to draw, so return early.
		if (((colorForBorder == null) && (colorForFill == null))) {
			return;
		}
		double y1 = node.getMinY();
		double y2 = node.getMaxY();
		// Converts both range ends from positions to canvas x and subtracts offsetX to get drawing
		// coordinates.
		stamp(g2d, node.getCurrentPositionProvider().getCoordinate(pixelFrom, node.getScaleX()) - offsetX, y1, node.getCurrentPositionProvider().getCoordinate(pixelTo, node.getScaleX()) - offsetX, y2, colorForBorder, colorForFill);
	}

	/**
	 * Stamp a <b>metadata</b> area. The area is based on the metadata figure. (no scaling.)
	 * 
	 * @param colorForBorder - can be null.
	 * @param colorForFill - can be null.
	 * @param colorForBorderNode - can be null.
	 */
	public void stampMetadataAreaOfChild(Graphics2D g2d, SequentialChildNode node, SequentialChildNode child, Color colorForBorder, Color colorForFill, Color colorForBorderNode) {
		// colorForBorderNode only counts in this early-exit check; it is never drawn.
		if (((colorForBorder == null) && (colorForFill == null) && (colorForBorderNode == null))) {
			return;
		}
		// Adds a 2 pixel margin above and below the child and left of the parent.
		double y1 = child.getOffsetY() + child.getMinY() - 2;
		double y2 = child.getOffsetY() + child.getMaxY() + 2;
		double x1 = node.getMinX() - 2;
		// The right edge is fixed at x = 0, where the metadata area ends and the data area starts.
		double x2 = 0;
		stamp(g2d, x1, y1, x2, y2, colorForBorder, colorForFill);
	}

	/**
	 * Stamp a <b>full</b> area. The area is based on a zoomed metadata figure.
	 * 
	 * @param colorForBorder - can be null.
	 * @param colorForFill -can be null.
	 */

	public void stampFullAreaOfChild(Graphics2D g2d, SequentialChildNode parent, SequentialChildNode child, int pixelFrom, int pixelTo, double offsetX, Color colorForBorder, Color colorForFill, boolean zoom) {
		// With zoom true the call goes ahead even with both colors null, but stamp then draws
		// nothing.
		if ((colorForBorder == null) && (colorForFill == null) && (!zoom)) {
			return;
		}
		double y1 = child.getOffsetY() + child.getMinY() - 2;
		double y2 = child.getOffsetY() + child.getMaxY() + 2;
		double x1 = parent.getMinX() - 2;
		// Extends 2 pixels past the canvas x of pixelTo; pixelFrom is not used.
		double x2 = parent.getCurrentPositionProvider().getCoordinate(pixelTo, parent.getScaleX()) - offsetX + 2;
		stamp(g2d, x1, y1, x2, y2, colorForBorder, colorForFill);
	}

	/**
	 * Highlight a <b>metadata</b> area.
	 */
	public void highlightMetadataAreaOfChild(Graphics2D g2d, SequentialChildNode node, SequentialChildNode child) {
		double y1 = child.getOffsetY() + child.getMinY() - 2;
		double y2 = child.getOffsetY() + child.getMaxY() + 2;
		double x1 = node.getMinX() - 2;
		// Stops just left of x = 0, keeping the highlight inside the metadata area.
		double x2 = -0.5; // Hardcoded... Naughty...		
		// Saves the clip so it can be restored after clipping to the box for the highlight.
		Shape clip = g2d.getClip();

		box.setRect(x1, y1, x2 - x1, y2 - y1);
		g2d.clip(box);

		HighlightTools.highlight(g2d, box, 1.0f);

		g2d.setClip(clip);
		return;
	}
	
	public void highlightChildTop(Graphics2D g2d, SequentialChildNode node, SequentialChildNode child, int pixelFrom, int pixelTo, double offsetX, Color colorForFill,  double heightFactor) {
		// Band of heightFactor pixels directly above the child; the same color fills and borders
		// it.
		double y1 = child.getOffsetY() + child.getMinY() - heightFactor;
		double y2 = child.getOffsetY() + child.getMinY();
		stamp(g2d, node.getMinX(), y1, node.getCurrentPositionProvider().getCoordinate(pixelTo, node.getScaleX()) - offsetX, y2, colorForFill, colorForFill);
	}

	
	public void highlightChildBottom(Graphics2D g2d, SequentialChildNode node, SequentialChildNode child, int pixelFrom, int pixelTo, double offsetX, Color colorForFill,  double heightFactor) {
		// Band of heightFactor pixels directly below the child.
		double y1 = child.getOffsetY() + child.getMaxY();
		double y2 = child.getOffsetY() + child.getMaxY() + heightFactor;
		stamp(g2d, node.getMinX(), y1, node.getCurrentPositionProvider().getCoordinate(pixelTo, node.getScaleX()) - offsetX, y2, colorForFill, colorForFill);
	}
	

	private void stamp(Graphics2D g2d, double x1, double y1, double x2, double y2, Color colorForBorder, Color colorForFill) {
		g2d.setStroke(BACK_STROKE);
		box.setRect(x1, y1, x2 - x1, y2 - y1);
		if (colorForFill != null) {
			g2d.setColor(colorForFill);
			g2d.fill(box);
		}
		if (colorForBorder != null) {
			g2d.setColor(colorForBorder);
			// Widens the box by half a pixel on every side, so the 1 pixel stroke is drawn around
			// the filled area instead of over its edge.
			box.setRect(x1 - 0.5, y1 - 0.5, x2 - x1 + 1, y2 - y1 + 1);
			g2d.draw(box);
		}
	}
	
	
}
