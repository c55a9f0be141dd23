package com.zalvevio.api.clc.print.fo.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Pages that can be shown in a preview and printed. */
public interface Renderable {

    /**
     * Pages are used as 0..getPageCount() - 1 by the preview and by printing.
     */
    int getPageCount();

    /** The page drawn on an image at the given scale (1 = one pixel per point). */
    BufferedImage getPageImage(int pageNumber, double scale);

    /** Draws the page, in points. */
    void drawPage(Graphics2D g2d, int pageNumber);

    Dimension getPageImageSize(double scale);

    /**
     * Printing fits pages to the paper using this size.
     */
    Dimension getPageImageSize();
}
