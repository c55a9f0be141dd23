/*
 * Holds six print settings passed once to the constructor; there are no setters, so each getter
 * returns its constructor value unchanged for the object's whole life.
 */
package com.zalvevio.api.clc.graphics.framework.print;

public class PrintParameters {
	/**
	 * Stored as given with no range check, so zero or negative counts and sizes pass straight
	 * through to callers.
	 */
	private int fitPagesX;
	private int fitPagesY;
	private double pageWidth;
	private double pageHeight;
	private double scale;
	private boolean allowMultiplePagesPerSheet;

	public PrintParameters(final int fitPagesX, final int fitPagesY,
			final double pageWidth, final double pageHeight, final double scale, final boolean allowMultiplePagesPerSheet) {
		this.fitPagesX = fitPagesX;
		this.fitPagesY = fitPagesY;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.scale = scale;
		this.allowMultiplePagesPerSheet = allowMultiplePagesPerSheet;
	}

	public int getFitPagesX() {
		return fitPagesX;
	}

	public int getFitPagesY() {
		return fitPagesY;
	}

	public double getPageHeight() {
		return pageHeight;
	}

	public double getPageWidth() {
		return pageWidth;
	}

	public double getScale() {
		return scale;
	}

	public boolean isAllowMultiplePagesPerSheet() {
		return allowMultiplePagesPerSheet;
	}

}
