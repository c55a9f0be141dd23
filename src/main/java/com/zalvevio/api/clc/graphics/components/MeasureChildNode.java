/*
 * Draws a reference grid with lines every 100 units across the area being drawn, then labels each
 * horizontal line with its y value in red.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class MeasureChildNode extends ChildDrawingNode{
	
	@Override
	protected DrawingResult internalDraw(Graphics2D g2d, boolean asBranch, DrawingLayer layer, double left, double right, double top, double bottom) {
		GeneralPath path = new GeneralPath();
		// Starts at the multiple of 100 at or below left, so the grid stays aligned to 0. For
		// example, left 250 gives a first line at 200.
		double x = Math.floor(left/100)*100;
		while (x <= right) {
			path.moveTo((float)x, (float)top);
			path.lineTo((float)x, (float)bottom);
			x += 100;
		}
		double y = Math.floor(top/100)*100;
		while (y <= bottom) {
			path.moveTo((float)left, (float)y);
			path.lineTo((float)right, (float)y);
			y += 100;
		}
		g2d.draw(path);
		g2d.setColor(Color.RED);
		y = Math.floor(top/100)*100;
		while (y <= bottom) {
			g2d.drawString(Integer.toString((int)y), (float)left+10, (float)y+15);
			y += 100;
		}
		return DrawingResult.NORMAL;
	}
}
