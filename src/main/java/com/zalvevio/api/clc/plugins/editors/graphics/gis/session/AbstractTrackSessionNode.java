/*
 * A sequential child node that hands its layout and drawing to a presentation model, passing
 * itself in as the renderer type R. internalDraw saves the graphics context, position range,
 * offset, outline flag and layer into protected fields before calling the model's render.
 * Callbacks made during that render, such as renderSessionFailure and the coordinate helpers, then
 * read the state of the current draw. doLayout runs the subclass hook before the model's layout,
 * and drawingDone and cleanup pass through to the model.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Abstract class which should be subclassed to represent data rendered by a session.
 * 
 * @see TrackSessionRenderer
 */
public abstract class AbstractTrackSessionNode<R extends TrackSessionRenderer<R>> extends SequentialChildNode implements TrackSessionRenderer<R> {
	/**
	 * Model that does the real layout and rendering for this node.
	 */
	private final TrackSessionRendererPresentationModel<R> rpm;

	/**
	 * These fields are written by each internalDraw call and stay null or zero until the first
	 * draw, so code reading them only makes sense during or after a draw.
	 */
	protected Graphics2D g2d;
	protected int start;
	protected int end;
	protected boolean drawOutline;
	protected DrawingLayer drawingLayer;
	protected double offset;
	
	/**
	 * @param rpm - an object that implements {@link TrackSessionRendererPresentationModel}.
	 */
	public AbstractTrackSessionNode(TrackSessionRendererPresentationModel<R> rpm, RendererConfiguration rendererConfiguration) {
		super(rendererConfiguration.getLetterPositionProvider(), rendererConfiguration.getLinePositionProvider());
		this.rpm = rpm;
	}
	
	/**
	 * Always make this final!
	 */
	@Override
	public final void doLayout() {
		// The subclass hook runs first, so the model lays out with whatever state the subclass has
		// prepared.
		doLayoutInner();
		// Unchecked cast: this assumes a subclass binds R to its own type.
		rpm.layout((R) this);
	}

	/**
	 * Override if wanting to do anything before letting the {@link TrackSessionRendererPresentationModel} do layout.
	 */
	protected void doLayoutInner() {
		
	}
	
	@Override
	protected final DrawingResult internalDraw(Graphics2D g2d, boolean drawOutline, DrawingLayer drawingLayer, int start, int end, double offset) {
		// The fields must be set before render, because the model may call back into
		// renderSessionFailure or the helpers, which read them.
		this.g2d = g2d;
		this.start = start;
		this.end = end;
		this.offset = offset;
		this.drawOutline = drawOutline;
		this.drawingLayer = drawingLayer;
		
		DrawingResult returnResult = rpm.render((R) this, drawOutline, drawingLayer, start, end);
		return returnResult;
	}
	
	//-------------------------------------------------------------------------
	// Utility methods

	protected final int canvas2Pos(double pos) {
		double startX = currentPositionProvider.getStartCoordinate(scaleX);
		// A canvas x left of the first coordinate gives -1.
		int relativePos = pos < startX ? -1 : (pos == startX ? 0 : +1);
		if (relativePos < 0) {
			return -1;
		} 
		double endX = currentPositionProvider.getEndCoordinate(scaleX);
		relativePos = endX < pos ? -1 : (endX == pos ? 0 : +1);
		if (relativePos < 0) {
			return -1;
		}
		// Half a position width is subtracted before the lookup; with width 10 and pos 25 the
		// provider is asked for 20.
		return currentPositionProvider.getPosition(pos - 0.5 * currentPositionProvider.getPositionWidth(scaleX), scaleX);
	}

	protected final double pos2Canvas(int pos, RenderPosition.RenderPositionDirection direction) {
		// Subtracting offset turns a provider coordinate into a drawing coordinate.
		return currentPositionProvider.getCoordinate(pos, direction, scaleX) - offset;
	}

	protected final double residue2Canvas(int pos) {
		return currentPositionProvider.getCenterCoordinate(pos, scaleX) - offset;
	}

	protected final double length2Canvas(double size) {
		// Size is counted in positions, so 3 positions at width 4 gives 12.
		return currentPositionProvider.getPositionWidth(scaleX) * size;
	}
	
	//-------------------------------------------------------------------------
	// Implementation of {@link TrackSessionRenderer}
	
	@Override
	public final DrawingResult renderSessionFailure(String exceptionMessage) {
		// Fills a light grey box over the node's full height, from the stored start to end, using
		// the stored graphics context.
		float x1 = (float) (currentPositionProvider.getCoordinate(start, scaleX) - offset);
		float x2 = (float) (currentPositionProvider.getCoordinate(end, scaleX) - offset);
		GeneralPath path = new GeneralPath();
		path.moveTo(x1, (float)getMinY());
		path.lineTo(x1, (float)getMaxY());
		path.lineTo(x2, (float)getMaxY());
		path.lineTo(x2, (float)getMinY());
		g2d.setColor(Color.LIGHT_GRAY);
		g2d.fill(path);
		return DrawingResult.NORMAL;
	}
	
	@Override
	protected void drawingDone() {
		rpm.renderingDone((R) this);
	}
	
	@Override
	public void cleanup() {
		// The model is cleaned up before the superclass.
		rpm.cleanup();
		super.cleanup();
	}
		
}
