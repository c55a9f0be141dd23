/*
 * Adapts a Renderable to Java printing. The print system calls print once per page index; each
 * call moves the origin to the printable area, shrinks the page to fit that area if needed, and
 * has the renderable draw the page at that scale.
 */
package com.zalvevio.api.clc.print.fo.viewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/** Prints the pages of a renderable, one per printed page. */
public class RenderablePrintable implements Printable {

    private final Renderable renderable;

    public RenderablePrintable(Renderable renderable) {
        this.renderable = renderable;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Page indexes are zero-based, so an index equal to the count is one past the last page;
        // NO_SUCH_PAGE tells the print job to stop there.
        if (pageIndex >= renderable.getPageCount()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) graphics;
        // The translation comes before the scaling, so the margin offset stays in printer units
        // rather than being scaled with the page.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        java.awt.Dimension size = renderable.getPageImageSize();
        // Uses the smaller of the two fit ratios and never more than 1, so a page is shrunk but
        // never enlarged. For a 595×842 page in a 468×648 area, the ratios are 0.787 and 0.770, so
        // the scale is 0.770.
        double scale = Math.min(1, Math.min(pageFormat.getImageableWidth() / size.width, pageFormat.getImageableHeight() / size.height));
        g2d.scale(scale, scale);
        renderable.drawPage(g2d, pageIndex);
        return PAGE_EXISTS;
    }
}
