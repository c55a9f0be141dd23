package com.zalvevio.api.clc.graphics.framework.print;

/**
 * This interface should be implemented to link the controller to the printing
 * framework.
 * 
 */
public interface PrintController {
	/**
	 * The number of horizontal pages when printing without fitting to the
	 * page.
	 * 
	 * @return The number of horizontal pages.
	 */
	public int getMainHorizontalViewBounds();

	/**
	 * The number of vertical pages when printing without fitting to the page.
	 * 
	 * @return The number of vertical pages.
	 */
	public int getMainVerticalViewBounds();

	/**
	 * Returns the ranges of coordinates that should be printed on horizontal
	 * pages.
	 * 
	 * Note: These coordinates are in scaled internal coordinates.
	 * 
	 * @param from
	 *            The start of the area to print.
	 * @param to
	 *            The end of the area to print.
	 * @param pageWidth
	 *            The maximum page width.
	 * @return The ranges of coordinates. Each range is stored in two doubles,
	 *         with the first item being the start coordinate and the second
	 *         item being the end coordinate.
	 */
	public double[] getHorizontalPositionRanges(double from, double to, double pageWidth);

	/**
	 * @see #getHorizontalPositionRanges(double, double, double)
	 * @param from
	 *            The start of the area to print.
	 * @param to
	 *            The end of the area to print.
	 * @param pageHeight
	 *            The maximum page height.
	 * @return The ranges of coordinates.
	 */
	public double[] getVerticalPositionRanges(double from, double to, double pageHeight);

	/**
	 * Whether the line wrapping feature should be allowed while printing.
	 * 
	 * @return Whether line wrapping should be allowed while printing.
	 */
	public boolean isLineWrappingAllowedInPrint();

	/**
	 * @return whether the horizontal view bounds with the given index are printed
	 */
	public boolean useHorizontalViewBounds(int index);

	/**
	 * @return whether the vertical view bounds with the given index are printed
	 */
	public boolean useVerticalViewBounds(int index);
}
