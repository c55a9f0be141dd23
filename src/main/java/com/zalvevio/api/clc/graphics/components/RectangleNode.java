/*
 * Draws an axis-aligned rectangle between a start corner and an end corner, optionally filled,
 * framed and drawn in XOR mode. The outline is cached as a path built with the node's current
 * scale. Every coordinate setter and invalidateShapes drop the cache, and validateShapes rebuilds
 * it only when it has been dropped, so validateShapes must run before internalDraw. Hit testing
 * uses the unscaled corners.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class RectangleNode extends ChildDrawingNode {
	private double startX, startY, endX, endY;
	private GeneralPath boxPath = null;
	private Color xorColor = null;
	private Color fillColor = null;
	private Color frameColor = null;
	private Stroke stroke = null;

	/**
	 * Create a rectangle node with a width from startX to endX and a height from
	 * startY to endY.
	 */
	public RectangleNode(double startX, double endX, double startY, double endY) {
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	/**
	 * Set the X coordinate of the starting point
	 */
	public void setStartX(double startX) {
		this.startX = startX;
		this.boxPath = null;
	}

	/**
	 * Set the X coordinate of the end point
	 */
	public void setEndX(double endX) {
		this.endX = endX;
		this.boxPath = null;
	}

	/**
	 * Set the Y coordinate of the starting point
	 */
	public void setStartY(double startY) {
		this.startY = startY;
		this.boxPath = null;
	}

	/**
	 * Set the Y coordinate of the end point
	 */
	public void setEndY(double endY) {
		this.endY = endY;
		this.boxPath = null;
	}

	@Override
	protected void invalidateShapes(boolean xor, boolean recursive) {
		boxPath = null;
	}
	
	@Override
	protected void validateShapes() {
		// Returns early while the cache is set, so a scale change shows only after
		// invalidateShapes clears it.
		if (boxPath != null) return;
		boxPath = new GeneralPath();
		boxPath.moveTo((float) (startX * scaleX), (float) (startY * scaleY));
		boxPath.lineTo((float) (startX * scaleX), (float) (endY * scaleY));
		boxPath.lineTo((float) (endX * scaleX), (float) (endY * scaleY));
		boxPath.lineTo((float) (endX * scaleX), (float) (startY * scaleY));
		boxPath.closePath();
	}

	public void setFrameColor(Color frameColor) {
		this.frameColor = frameColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public void setXorColor(Color xorColor) {
		this.xorColor = xorColor;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g2d, boolean asBranch,
			DrawingLayer layer, double left, double right, double top, double bottom) {
		if(xorColor != null)
		{
			g2d.setXORMode(xorColor);
		}
		
		if (fillColor != null ) {
			g2d.setColor(fillColor);
			g2d.fill(this.boxPath);
		}
		
		// Without a frame color, the outline is drawn in the fill color if one was set, otherwise
		// in whatever color the graphics already had.
		if(frameColor != null )
		{
			g2d.setColor(frameColor);
		}		
		
		if(stroke != null)
		{
			g2d.setStroke(stroke);
		}
		g2d.draw(this.boxPath);

		// Only paint mode is restored here; the color and stroke set above stay on the graphics.
		if(xorColor != null)
		{
			g2d.setPaintMode();
		}
		return DrawingResult.NORMAL;
	}

	@Override
	protected boolean isInside(double x, double y) {
		// Uses strict comparisons on unscaled coordinates, so a point on an edge is outside. A
		// point can only be inside when start is below end on both axes; for example, startX 10
		// with endX 0 never matches.
		if (startX < x && x < endX && startY < y && y < endY) {
			return true;
		}
		
		return false;
	}

}
