/*
 * Draws one sequence as a 2-pixel horizontal line across the visible range, leaving gaps where the
 * feature provider reports features, and passes mouse events on the line to the editor's name
 * listener. internalDraw sets the colour and stroke, then walks the returned features and draws
 * the stretches between them through drawSegment. drawSegment turns positions into x coordinates
 * with the current position provider and adds a highlight when the editor's highlighted object is
 * this sequence. isInside narrows hit testing to the provider's coordinate span.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class FeatureLineNode extends SequentialChildNode {
	private final Line2D line = new Line2D.Double();
	private SequenceTypeEditor editor;
	private Sequence sequence;
	private FeatureProvider featureProvider;
	protected Source<CompactnessMode> compactness;

	public FeatureLineNode(final PositionProvider xPos, final PositionProvider yPos, final SequenceTypeEditor editor, final Sequence sequence, final FeatureProvider featureProvider, final Source<CompactnessMode> compactness) {
		super(xPos, yPos, -2.0, 2.0);
		this.editor = editor;
		this.sequence = sequence;
		this.featureProvider = featureProvider;
		this.compactness = compactness;
		// The listener is installed only if the editor has a name listener when the node is built.
		// Each handler fetches that listener again on every event.
		if (editor.getNameListener() != null) {
			addMouseInputListener(new MouseInputAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					editor.getNameListener().click(sequence, e);
				}
				
				@Override
				public void mouseReleased(final MouseEvent e) {
					// Swing reports the popup trigger on press on some platforms and on release on
					// others, so both handlers check it.
					if (e.isPopupTrigger()) showPopup(e);
				}

				@Override
				public void mousePressed(final MouseEvent e) {
					if (e.isPopupTrigger()) showPopup(e);
				}
				
				private void showPopup(final MouseEvent e) {
					editor.getNameListener().popup(sequence, e);
					// Consuming the event marks the popup as handled for later listeners.
					e.consume();
				}

				@Override
				public void mouseMoved(final MouseEvent e) {
					editor.getNameListener().mouseMoved(sequence, e);
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					editor.getNameListener().mouseEntered(sequence, e);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					editor.getNameListener().mouseExited(sequence, e);
				}
			});
		}
	}
	
	@Override
	protected DrawingResult internalDraw(final Graphics2D g, final boolean skipPostDraw, final DrawingLayer layer, final int visibleStart, final int visibleEnd, final double minX) {
		// An empty visible range draws nothing.
		if (visibleStart == visibleEnd) return DrawingResult.NORMAL;
		//special handling of letter mode - don't draw anything if letterPositionProvider is being used and symbols are shown.
		if (currentPositionProvider == letterPositionProvider && compactness.get().showSymbols()) return DrawingResult.NORMAL;
		// Without a provider, or with a null colour for this sequence, the line keeps whatever
		// colour the Graphics2D already has.
		final LineColorInfoProvider lineColorProvider = editor.getSequenceInfoModel().getLineColorProvider();
		g.getColor();
		if (lineColorProvider != null) {
			final Color paint = lineColorProvider.getLineColor(sequence);
			if (paint != null) g.setColor(paint);
		}
		// Butt caps end the stroke exactly at the segment coordinates, so gaps next to features
		// are not covered by line caps.
		g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		
		// With no feature provider, the whole visible range is drawn as one segment.
		if (featureProvider == null) {
			drawSegment(g, minX, visibleStart, visibleEnd, scaleX); 
			return DrawingResult.NORMAL;
		}

		final List<FeatureInfo> features = featureProvider. getFeatures(null, null, visibleStart, visibleEnd, scaleX);
		// lastEnd tracks where the previous feature ended. For visible 0–100 with features [10,20]
		// and [40,50], the segments drawn are 0–10, 20–40 and finally 50–100.
		int lastEnd = visibleStart;
		for (final FeatureInfo feature  : features) {
			final int start = feature.region.getFirstPos().getMin();
			final int end = feature.region.getLastPos().getMax();
			if (start > lastEnd) drawSegment(g, minX, lastEnd, start, scaleX); 
			lastEnd = end;
		}
		// Draws the tail after the last feature, or the whole range when no features were
		// returned.
		if (visibleEnd > lastEnd) drawSegment(g, minX, lastEnd, visibleEnd, scaleX); 
		return DrawingResult.NORMAL;
	}
	private void drawSegment(Graphics2D g, double minX, int visibleStart, int visibleEnd, double scaleX) {
		// Both ends are shifted by minX so the line is drawn relative to the start of the visible
		// area.
		final double startCoordinate = currentPositionProvider.getCoordinate(visibleStart, scaleX) - minX;
		final double endCoordinate = currentPositionProvider.getCoordinate(visibleEnd, scaleX) - minX;
		line.setLine(startCoordinate, 0, endCoordinate, 0);
		// The highlight is drawn before the line itself, so the line sits on top of it.
		if (editor.getHighlightedObject() == sequence) HighlightTools.highlight(g, line, 2.0f);
		g.draw(line);
	}
	// Inside only between the position provider's start and end coordinates.
	@Override
	protected boolean isInside(double x, double y) {
		// The bounds are inclusive: with a start coordinate of 10 and an end coordinate of 50,
		// x=10 and x=50 hit, while x=51 does not.
		boolean result = super.isInside(x, y);
		if (!result) return result;
		double x1 = currentPositionProvider.getStartCoordinate(scaleX);
		if(x1 < x) result = true;
		else if(x1 == x) result = true;
		else result = false;
		if (!result) return result;
		double x2 = currentPositionProvider.getEndCoordinate(scaleX);
		if (x < x2) result = true;
		else if (x == x2) result = true;
		else result = false;
		return result;
	}
}
