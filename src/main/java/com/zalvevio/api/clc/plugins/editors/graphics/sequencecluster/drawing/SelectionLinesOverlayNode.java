/*
 * Draws vertical lines at selected column positions, one for each stored x value inside both the
 * visible clip and a range set by the submitter. A source calls submitSelectionLines with its
 * transform, range and x values. internalDraw later maps the clip back through that transform,
 * takes the x values in range from a sorted set and draws each line in the source's coordinates.
 * One source owns the lines at a time, and sourceCleanedUp lets that source drop them.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.drawing;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Node drawing vertical selection lines when selection of columns happens.
 * 
 * 
 */
public final class SelectionLinesOverlayNode extends ChildDrawingNode {
	private final DrawingContext drawingContext;

	/**
	 * Null means no owner, and internalDraw then draws nothing.
	 */
	private Object currentSource = null; // Who submitted last

	private final SortedSet<Double> xValues = new TreeSet<Double>();

	private final Line2D.Double line = new Line2D.Double();

	/**
	 * Reused buffer for two corners (x1, y1, x2, y2), inverse transformed in place on each draw.
	 */
	private final double[] points = new double[4];

	private AffineTransform transform;

	private double clipLeft;

	private double clipRight;

	private boolean highlight = false;

	public SelectionLinesOverlayNode(DrawingContext drawingContext) {
		this.drawingContext = drawingContext;
	}

	public void submitSelectionLines(Object source,
			AffineTransform transform, double clipLeft, double clipRight,
			Collection<Double> xValues, boolean highlight) {
		// An empty submission from a different source is ignored, so it cannot wipe the owner's
		// lines. For example, if A submitted {3.0} and B then submits an empty set, A's line
		// stays. The owner itself can clear its lines with an empty set.
		if (currentSource == source || !xValues.isEmpty()) {
			this.currentSource = source;
			this.transform = transform;
			this.clipLeft = clipLeft;
			this.clipRight = clipRight;
			synchronized (this.xValues) {
				this.xValues.clear();
				this.xValues.addAll(xValues);
			}
			this.highlight = highlight;
		}
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g2, boolean clearing,
			DrawingLayer layer, double clipMinX, double clipMaxX, double clipMinY,
			double clipMaxY) {
		if (currentSource == null) {
			return DrawingResult.NORMAL;
		}
		points[0] = clipMinX;
		// The top and bottom are pushed one unit beyond the clip so the lines run past its edges.
		points[1] = clipMinY - 1;
		points[2] = clipMaxX;
		points[3] = clipMaxY + 1;

		// Convert to transform coordinates to compare with xValue
		try {
			// Maps both corners in one call (two points) into the submitter's coordinates.
			transform.inverseTransform(points, 0, points, 0, 2);
		} catch (NoninvertibleTransformException e) {
			// Nothing to draw
			e.printStackTrace();
			return DrawingResult.NORMAL;
		}

		// Intersects the visible range with the submitted range. A clip mapping to [10, 50] with
		// clipLeft 20 and clipRight 100 gives [20, 50].
		final double transformX1 = Math.max(clipLeft, points[0]);
		final double transformX2 = Math.min(clipRight, points[2]);
		if (transformX2 < transformX1) {
			// Nothing to draw
			return DrawingResult.NORMAL;
		}
		final SortedSet<Double> subSet;
		synchronized (xValues) {
			// subSet excludes its upper bound, so a value equal to transformX2 is not drawn. The
			// copy is taken under the lock so the loop below runs without holding it.
			subSet = new TreeSet<Double>(xValues.subSet(transformX1,
					transformX2));
		}
		if (subSet.isEmpty()) {
			// Nothing to draw
			return DrawingResult.NORMAL;
		}
		g2.setColor(SelectionTools.getSelectionFrameColor(drawingContext));
		g2.setStroke(SelectionTools.SELECTION_STROKE);

		// Replaces the graphics transform rather than concatenating, and leaves it set on g2 after
		// returning.
		g2.setTransform(transform);
		for (double xValue : subSet) {
			line.setLine(xValue, points[1], xValue, points[3]);
			// The highlight is drawn first so the frame line lands on top of it.
			if (highlight) {
				HighlightTools.highlight(g2, line);
			}
			g2.draw(line);
		}
		return DrawingResult.NORMAL;
	}

	public void sourceCleanedUp(Object source) {
		// Cleanup from any source other than the current owner does nothing.
		if (currentSource == source) {
			synchronized (xValues) {
				xValues.clear();
			}
			currentSource = null;
		}
	}
}
