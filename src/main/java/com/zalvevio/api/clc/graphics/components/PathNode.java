/*
 * Records a polyline as a list of move and line commands and strokes it when drawn. Each command
 * keeps the canScale value that was in effect when it was added, so setCanScale only affects later
 * commands. At draw time, scalable commands are multiplied by the node's scale and the rest are
 * drawn as given. The polar helpers extend from the last recorded point. Nothing is drawn unless
 * both a color and a stroke are set.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.GraphicsUtils;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;

public final class PathNode extends ChildDrawingNode {
	private Color color;
	private Stroke stroke = new BasicStroke(1.0f);
	private LinkedList<PathCommand> path;
	/**
	 * Copied into each new command when it is added, not read at draw time.
	 */
	private boolean canScale = true;
	private static int MOVE = 0, LINE = 1;
	
	public PathNode() {
		path = new LinkedList<PathCommand>();
	}
	
	public void moveTo(double x, double y) {
		path.add(new PathCommand(x, y, MOVE, canScale));
	}
	
	public void lineTo(double x, double y) {
		path.add(new PathCommand(x, y, LINE, canScale));
	}
	
	public void clearPath() {
		path.clear();
	}
	
	public void lineToPolar(
			double length, 
			double angle
		)
	{
		Point2D pt = GraphicsUtils.toCartesian(getCurrentPoint(), angle, length);
		lineTo(pt.getX(), pt.getY());
	}
	
	public void moveToPolar(
			double length, 
			double angle
			)
	{
		Point2D pt = GraphicsUtils.toCartesian(getCurrentPoint(), angle, length);
		moveTo(pt.getX(), pt.getY());
	}
	
	/**
	 * Returns the last command's raw coordinates, before any scaling. The path must not be empty,
	 * since LinkedList.getLast throws on an empty list.
	 */
	public Point2D getCurrentPoint() {
		PathCommand command = path.getLast();
		return new Point2D.Double(command.getX(), command.getY());
	}
	
	@Override
	public void setScale(double scalex, double scaley) {
		super.setScale(scalex, scaley);
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}
	
	/**
	 * Closes the path by adding a line to the first recorded point, so the path must not be empty.
	 */
	public void closePath() {
		PathCommand command = path.getFirst();
		lineTo(command.getX(), command.getY());
	}
	
	public void setCanScale(boolean canScale) {
		this.canScale = canScale;
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g2d, boolean asBranch, DrawingLayer layer, double left, double right, double top, double bottom) {
		// A null stroke or a null color skips drawing. The color stays null until setColor is
		// called.
		if (stroke == null) return DrawingResult.NORMAL;
		
		if (color != null) {
			GeneralPath generalPath = new GeneralPath();
			for (Iterator i=path.iterator();i.hasNext();) {
				PathCommand command = (PathCommand)i.next();
				// For example, with scale 2 a scalable point (10, 5) is drawn at (20, 10), while a
				// non-scalable point stays at (10, 5).
				double usescalex = command.getCanScale() ? scaleX : 1.0;
				double usescaley = command.getCanScale() ? scaleY : 1.0;
				if (command.command == MOVE) {
					generalPath.moveTo((float)(command.getX()*usescalex), (float)(command.getY()*usescaley));
				}  else if (command.command == LINE) {
					generalPath.lineTo((float)(command.getX()*usescalex), (float)(command.getY()*usescaley));
				}
			}
			g2d.setColor(color);
			g2d.setStroke(stroke);
			g2d.draw(generalPath);
		}
		return DrawingResult.NORMAL;
	}
	
	
	private class PathCommand {
		private double x, y;
		private int command;
		private boolean canScale = true;
		
		public PathCommand(
			double x,
			double y,
			int command, 
			boolean canScale)
		{
			this.x = x;
			this.y = y;
			this.command = command;
			this.canScale = canScale;
		}
		
		public int getCommand() {
			return command;
		}

		public double getX() {
			return x;
		}
		
		public double getY() {
			return y;
		}
		
		public boolean getCanScale() {
			return canScale;
		}
	}
}
