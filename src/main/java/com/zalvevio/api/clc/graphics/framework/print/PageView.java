/*
 * A page is held as a grid of rectangles indexed [hor][ver] together with a scale. The width adds
 * up the widths of the ver = 0 cells, and the height adds up the heights of the hor = 0 cells.
 */
package com.zalvevio.api.clc.graphics.framework.print;

import java.awt.geom.Rectangle2D;

public class PageView {

	private Rectangle2D[][] rectangles;
	private double scale;

	public PageView(final Rectangle2D[][] rectangles, final double scale) {
		this.rectangles = rectangles;
		this.scale = scale;
	}

	public int getHorizontalRectangleCount() {
		return this.rectangles.length;
	}

	/**
	 * This reads the first inner array, so an empty outer array makes this method and getHeight()
	 * throw.
	 */
	public int getVerticalRectangleCount() {
		return this.rectangles[0].length;
	}

	public Rectangle2D getRectangle(final int hor, final int ver) {
		return this.rectangles[hor][ver];
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Example: two horizontal rectangles 100 and 50 wide give 150; only the ver = 0 cells are
	 * read.
	 */
	public double getWidth() {
		double w = 0;
		for (int hor = 0; hor < getHorizontalRectangleCount(); hor++) {
			w += getRectangle(hor, 0).getWidth();
		}
		return w;
	}

	public double getHeight() {
		double h = 0;
		for (int ver = 0; ver < getVerticalRectangleCount(); ver++) {
			h += getRectangle(0, ver).getHeight();
		}
		return h;
	}
}
