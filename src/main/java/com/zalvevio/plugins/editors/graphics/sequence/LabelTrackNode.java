/*
 * Draws a track of text labels tied to sequence positions, each joined by a connector line to a
 * point on the sequence, and reports which label lies under the mouse. Label positions come from a
 * GraphDataModel, whose data points give a label's anchor x as getStart and y as getEnd; refresh
 * is called on it whenever the layout is redone at the present scaling. Drawing paints all
 * connectors, then all labels, then the highlighted label's connector and label again so they sit
 * in front. The constructor attaches a LabelTrackMouseListener that calls itemAt and forwards
 * events to the handlers added with addListener.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public final class LabelTrackNode extends SequentialChildNode implements ScalingSensitiveLayouter {
	/**
	 * One-pixel stroke shared by every connector line and label frame.
	 */
	private static final Stroke lineStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

	/**
	 * glyphsFor compares against this constant by reference, so only this exact instance uses the
	 * cached glyph vector.
	 */
	private static final String EMPTY = "";

	private final DrawingContext context;
	private final GraphDataModel labelLayout;
	/**
	 * Reused for each connector and reset before each one; one instance serves the whole node.
	 */
	private final GeneralPath path = new GeneralPath();
	/**
	 * Package-visible so LabelTrackMouseListener can iterate it directly; duplicates are kept and
	 * removeListener drops one occurrence.
	 */
	final List<SequenceMouseHandler> listeners = new ArrayList<SequenceMouseHandler>();
	private Font font = null; // Font for which we have the following last glyph vector 
	private GlyphVector glyphVector = null; // Cached glyph vector for EMPTY string

	public LabelTrackNode(DrawingContext context, final GraphDataModel labelLayout,
			PositionProvider start, PositionProvider end) {
		super(start, end);
		this.context = context;
		this.labelLayout = labelLayout;
		this.addMouseInputListener(new LabelTrackMouseListener(this));
	}

	public void addListener( final SequenceMouseHandler l ){
		listeners.add(l);
	}

	public void removeListener( final SequenceMouseHandler l ){
		listeners.remove(l);
	}

	@Override
	public double getMinY() {
		// The vertical extent always includes 0, even when every label lies wholly above or below
		// it.
		return Math.min(0, labelLayout.getMinY());
	}

	@Override
	public double getMaxY() {
		return Math.max(0, labelLayout.getMaxY());
	}

	TextLabel itemAt(MouseEvent e) {
		// The cast requires every event delivered here to be a ClcMouseEvent; any other MouseEvent
		// throws ClassCastException.
		double x = ((ClcMouseEvent) e).getDoubleX();
		double y = ((ClcMouseEvent) e).getDoubleY();

		// Only points whose range covers the pointer's x are tested, and among them the first hit
		// in list order wins.
		List<GraphDataModel.DataPoint> pointsInRange = labelLayout.getPointsInRange(x, x);

		FontRenderContext frc = new FontRenderContext(null, false, false);

		for (int i = 0, n = pointsInRange.size(); i < n; i++) {
			final GraphDataModel.DataPoint dp = pointsInRange.get(i);
			final TextLabel sn = dp.getSource();

			double dx = dp.getStart();
			double dy = dp.getEnd();

			GlyphVector glyphs = glyphsFor(sn.getLabel(), sn.getFont(), frc);

			// the padding depends on whether the label has a foreground
			// or background color
			Color fg = sn.getForeground();
			if (fg == null)
				fg = sn.getBackground();

			Rectangle2D labelBounds = paddedBounds(glyphs, fg != null);

			// bring the label origin to its aligned position
			dy -= labelBounds.getCenterY();
			if (sn.getAlignment() == HorizontalAlignment.RIGHT)
				dx -= labelBounds.getMaxX();
			else
				dx -= labelBounds.getMinX();

			// The pointer is moved into the label's own coordinates and tested with a 2x2 square
			// around it, giving about one pixel of slack on each side.
			if (labelBounds.intersects(x - dx - 1, y - dy - 1, 2, 2))
				return sn;
		}

		return null;
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean in_scaling_operation,
			DrawingLayer layer, int particle_pixel_width, int particle_pixel_height, double first_pixel_origo) {
		// Nothing is drawn when the first pixel argument is not below the second, that is, when
		// the visible pixel range is empty or reversed.
		if (particle_pixel_width >= particle_pixel_height)
			return DrawingResult.NORMAL;
		List<Object> selectedObjects = context.getSelectedObjects(Object.class);
		Color selectionColor = SelectionTools.getSelectionFrameColor(context);
		// Clips horizontally to the node's extent plus one pixel each side, and vertically to a
		// band of 40000 around 0, which in practice leaves the height unclipped.
		g.clip(new Rectangle2D.Double(-first_pixel_origo - 1, -20000, currentPositionProvider.getEndCoordinate(getScaleX()) + 2, 40000));
		g.setStroke(lineStroke);

		Object selected = context.getHighlightedObject();

		double visibleRegionStart = currentPositionProvider.getCoordinate(particle_pixel_width, scaleX);
		double visibleRegionEnd = currentPositionProvider.getCoordinate(particle_pixel_height, scaleX);

		List<GraphDataModel.DataPoint> pointsInRange = labelLayout.getPointsInRange(visibleRegionStart, visibleRegionEnd);

		// save a selected connector to draw it in front
		GraphDataModel.DataPoint selectedConnector = null;

		// first draw all connector lines
		for (int i = 0, n = pointsInRange.size(); i < n; i++) {
			final GraphDataModel.DataPoint dp = pointsInRange.get(i);
			Object primary = dp.getSource().getPrimary();
			boolean s = selectedObjects.contains(primary);

			drawConnector(g, first_pixel_origo, dp, false, s, selectionColor);

			// Only the last matching point is kept, so if several labels share the highlighted
			// object only that one is redrawn in front.
			if (selected != null && primary.equals(selected))
				selectedConnector = dp;
		}

		// now draw the labels
		for (int i = 0, n = pointsInRange.size(); i < n; i++) {
			final GraphDataModel.DataPoint dp = pointsInRange.get(i);
			Object primary = dp.getSource().getPrimary();
			boolean s = selectedObjects.contains(primary);

			drawLabel(g, first_pixel_origo, dp, false, s, selectionColor);
		}

		if (selectedConnector != null) {
			Object primary = selectedConnector.getSource().getPrimary();

			boolean s = selectedObjects.contains(primary);

			drawConnector(g, first_pixel_origo, selectedConnector, true, s, selectionColor);
			drawLabel(g, first_pixel_origo, selectedConnector, true, s, selectionColor);
		}

		return DrawingResult.NORMAL;
	}

	private void drawConnector(Graphics2D g, double first_pixel_origo, GraphDataModel.DataPoint dp,
			boolean highlight, boolean selected, Color selectionColor) {
		TextLabel sn = dp.getSource();
		double gap = 0;
		Color fg = sn.getForeground();
		if (fg == null)
			fg = sn.getBackground();
		if (fg != null) {
			Rectangle2D b = glyphsFor(EMPTY, sn.getFont(),
					g.getFontRenderContext()).getLogicalBounds();
			// For a coloured label the connector stops half a font line height plus 0.25 below the
			// anchor, at the box's lower edge, instead of running to its centre. Example: an
			// empty-string logical height of 14 gives a gap of 7.25.
			gap = (b.getHeight() / 2) + 0.25;
		}
		float x0 = (float) (sn.getOffsetX() - first_pixel_origo);
		float y0 = (float) sn.getOffsetY();
		float x1 = (float) (dp.getStart() - first_pixel_origo);
		float y1 = (float) (dp.getEnd() + gap);

		path.reset();
		path.moveTo(x0, y0);
		// A vertical straight line when the anchor and the label share an x; otherwise a cubic
		// curve whose control points swap the end y values, giving an S shape that leaves and
		// meets each end vertically.
		if (x0 == x1)
			path.lineTo(x1, y1);
		else
			path.curveTo(x0, y1, x1, y0, x1, y1);

		if (highlight)
			HighlightTools.highlightPart(g, path);

		g.setColor(selected ? selectionColor : Color.BLACK);
		g.draw(path);
	}

	private void drawLabel(Graphics2D g, double first_pixel_origo, GraphDataModel.DataPoint dp,
			boolean highlight, boolean selected, Color selectionColor) {
		TextLabel sn = dp.getSource();
		float x = (float) (dp.getStart() - first_pixel_origo);
		float y = (float) (dp.getEnd());

		// The transform is saved so the two translations below can be undone at the end without
		// accumulating across labels.
		AffineTransform base = g.getTransform();

		g.translate(x, y);

		GlyphVector glyphs = glyphsFor(sn.getLabel(), sn.getFont(),
				g.getFontRenderContext());

		Color fg = sn.getForeground();
		if (fg == null)
			fg = sn.getBackground();

		Rectangle2D labelBounds = paddedBounds(glyphs, fg != null);

		// RIGHT alignment puts the box's right edge at the anchor, any other alignment its left
		// edge; an uncoloured label is pushed 2 more pixels away from the anchor in the
		// alignment's direction.
		if (sn.getAlignment() == HorizontalAlignment.RIGHT)
			g.translate(-labelBounds.getMaxX() - (fg != null ? 0 : 2),
					-labelBounds.getCenterY());
		else
			g.translate(-labelBounds.getMinX() + (fg != null ? 0 : 2),
					-labelBounds.getCenterY());

		if (highlight)
			HighlightTools.highlight(g, labelBounds);

		fillBackground(g, labelBounds, sn, highlight);

		// The frame uses the selection colour when selected, otherwise getBackground; with
		// neither, no frame is drawn.
		fg = selected ? selectionColor : sn.getBackground();
		if (fg != null) {
			g.setColor(fg); // draw frame
			g.draw(labelBounds);
		}

		g.setColor(Color.BLACK); // draw text
		g.drawGlyphVector(glyphs, 0, 0);

		g.setTransform(base);
	}

	private void fillBackground(Graphics2D g, Rectangle2D b, TextLabel sn, boolean highlight) {
		// Find the color to use as background
		Color bg = sn.getForeground();
		if (bg == null)
			if (highlight)
				bg = Color.WHITE;

		// Fill with the background color, or clear the object if no bg given
		if (bg != null) {
			g.setColor(bg);
			g.fill(b);
		} else {
			Rectangle br = b.getBounds();
			// With no fill colour the box is cleared to the graphics context's background so
			// connector lines behind the label do not show through.
			g.clearRect(br.x, br.y, br.width, br.height);
		}
	}

	private GlyphVector glyphsFor(String s, Font f, FontRenderContext ctx) {
		// A single-entry cache: the empty-string glyph vector is rebuilt only when the font object
		// changes by reference, and the render context is not compared, so a cached vector may
		// come from an earlier context.
		if (s == EMPTY) {  // Use == on the known String constant
			if (f != font) {
				this.font = f;
				glyphVector = f.createGlyphVector(ctx, EMPTY);
			}
			return glyphVector;
		}
		else {
			return f.createGlyphVector(ctx, s);
		}
	}

	private Rectangle2D paddedBounds(final GlyphVector glyphs, boolean hasBackgound) {
		Rectangle2D gb = glyphs.getLogicalBounds();
		Rectangle2D vb = glyphs.getVisualBounds();

		// Width follows the visual bounds and height the logical bounds, so the box hugs the ink
		// horizontally but keeps full line height. With a colour it grows 2 on each side: visual x
		// 1 and width 30 give x -1 and width 34.
		Rectangle2D bounds = new Rectangle2D.Double(vb.getX()
				- (hasBackgound ? 2 : 0), gb.getY(),
				vb.getWidth() + (hasBackgound ? 4 : 0), gb.getHeight());
		return bounds;
	}

	public void doLayoutWithPresentScaling(boolean transition) {
		labelLayout.refresh();
	}
}
