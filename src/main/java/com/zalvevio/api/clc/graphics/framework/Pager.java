/*
 * Splits a drawing into printable pages, with one page per slice of two views that are wider or
 * taller than a sheet. The controller names one "hot" horizontal view and one hot vertical view.
 * Only those two are cut into position ranges, while every other view appears whole on each page
 * and takes a fixed share of the sheet. createFullCanvasPaging finds a scale, either a fixed one
 * or one searched to meet the requested page counts, and builds a grid of PageView objects. It can
 * then merge consecutive pages onto one sheet. createViewPage instead makes one page of the
 * currently scrolled area.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.clc.graphics.framework.print.PageCollection;
import com.zalvevio.api.clc.graphics.framework.print.PageView;
import com.zalvevio.api.clc.graphics.framework.print.PrintController;
import com.zalvevio.api.clc.graphics.framework.print.PrintParameters;

import java.awt.geom.Rectangle2D;
import java.util.List;

class Pager {

    static PageCollection createFullCanvasPaging(PrintParameters options, PrintController controller, List<ViewBounds> horizontalViews, List<ViewBounds> verticalViews) {
        // Index of the hot horizontal view, which is the only one cut across pages; it is skipped
        // when the fixed width is summed.
        int xRectangleCount = controller.getMainHorizontalViewBounds();
        double fixedWidth = 0;

        for (int i = 0, horizontalViewsSize = horizontalViews.size(); i < horizontalViewsSize; i++) {
            if (i != xRectangleCount) {
                ViewBounds vb = horizontalViews.get(i);
                fixedWidth += vb.getMaxLimit() - vb.getMinLimit();
            }
        }

        // Same as the horizontal case: the height of every vertical view except the hot one is
        // summed as fixed space.
        int yRectangleCount = controller.getMainVerticalViewBounds();
        double fixedHeight = 0;
        for (int i = 0, verticalViewsSize = verticalViews.size(); i < verticalViewsSize; i++) {
            if (i != yRectangleCount) {
                ViewBounds vb = verticalViews.get(i);
                fixedHeight += vb.getMaxLimit() - vb.getMinLimit();
            }
        }

        ViewBounds hotXViewBounds = horizontalViews.get(xRectangleCount);
        ViewBounds hotYViewBounds = verticalViews.get(yRectangleCount);

        int recForcedPageX = options.getFitPagesX();
        int recForcedPageY = options.getFitPagesY();

        double dx;
        double pw = options.getPageWidth();
        double ph = options.getPageHeight();

        double scale;
        // A fit count of zero or less on both axes means no page count was requested, so the
        // user's scale is used as is.
        if (recForcedPageX <= 0 && recForcedPageY <= 0) {
            scale = options.getScale();
        } else {
            // binary search for the scale that fits the requested number of pages
            scale = 1.05;
            // Scale starts at 1.05 with a first step of 0.475, so the search covers roughly 0.575
            // to 1.525. The step halves on each of the 20 passes, so the final step is about 0.475
            // / 2^20.
            dx = 0.95 * 0.5;
            for (int i = 0; i < 20; i++) {
                boolean decreaseScale = false;
                if (recForcedPageX > 0) {
                    double availableX = pw / scale - fixedWidth;
                    // If the space left for the hot view at this scale is smaller than the fixed
                    // views, the scale is treated as too large.
                    if (availableX < fixedWidth) {
                        decreaseScale = true;
                    } else {
                        double[] pagesX = controller.getHorizontalPositionRanges(hotXViewBounds.getMinLimit(), hotXViewBounds.getMaxLimit(), availableX);
                        // Position ranges come back as start/end pairs, so half the array length
                        // is the page count along this axis.
                        int recPageX = pagesX.length / 2;
                        if (recForcedPageX < recPageX) {
                            decreaseScale = true;
                        }
                    }
                }
                if (!decreaseScale && recForcedPageY > 0) {
                    double availableY = ph / scale - fixedHeight;
                    if (availableY < fixedHeight) {
                        decreaseScale = true;
                    } else {
                        double[] pagesY = controller.getVerticalPositionRanges(hotYViewBounds.getMinLimit(), hotYViewBounds.getMaxLimit(), availableY);
                        int recPageY = pagesY.length / 2;
                        if (recForcedPageY < recPageY) {
                            decreaseScale = true;
                        }
                    }
                }
                if (decreaseScale) {
                    scale -= dx;
                } else {
                    scale += dx;
                }
                dx *= 0.5;
            }
            // Steps back by twice the last step so the result sits on the smaller side of the
            // boundary the search converged to.
            scale -= 2 * dx;
        }

        double availableX = pw / scale - fixedWidth;
        // Keeps the hot view at least as wide as the fixed views. For example, with pw 600,
        // fixedWidth 200 and scale 2, availableX is 100, so it becomes 200 and the scale becomes
        // 600/400 = 1.5.
        if (availableX < fixedWidth) {
            availableX = fixedWidth;
            scale = pw / (availableX + fixedWidth);
        }

        double[] recForcedXPages;
        recForcedXPages = controller.getHorizontalPositionRanges(hotXViewBounds.getMinLimit(), hotXViewBounds.getMaxLimit(), availableX);
        double availableY = options.getPageHeight() / scale - fixedHeight;
        double[] recForcedYPages;
        // A vertical clamp lowers the scale after the horizontal ranges were already computed. The
        // horizontal ranges are therefore recomputed with the new width pw / scale - fixedWidth.
        if (availableY < fixedHeight) {
            availableY = fixedHeight;
            scale = ph / (availableY + fixedHeight);
            recForcedXPages = controller.getHorizontalPositionRanges(hotXViewBounds.getMinLimit(), hotXViewBounds.getMaxLimit(), pw / scale - fixedWidth);
        }
        recForcedYPages = controller.getVerticalPositionRanges(hotYViewBounds.getMinLimit(), hotYViewBounds.getMaxLimit(), availableY);

        PageCollection pages = new PageCollection();

        // Rows are outer and columns inner, so pages are added row by row. Each page holds one
        // rectangle per view cell: the hot column and row use this page's slice, and all other
        // cells use their view's full bounds.
        for (int y = 0; y < recForcedYPages.length; y += 2) {
            for (int x = 0; x < recForcedXPages.length; x += 2) {
                Rectangle2D.Double[][] rects = new Rectangle2D.Double[horizontalViews.size()][verticalViews.size()];
                for (int cx = 0; cx < horizontalViews.size(); cx++) {
                    for (int cy = 0; cy < verticalViews.size(); cy++) {
                        double x1, w, y1, h;

                        if (cx == xRectangleCount) {
                            x1 = recForcedXPages[x];
                            w = recForcedXPages[x + 1] - x1;
                        } else {
                            ViewBounds vb = horizontalViews.get(cx);
                            x1 = vb.getMinLimit();
                            w = vb.getMaxLimit() - x1;
                        }

                        if (cy == yRectangleCount) {
                            y1 = recForcedYPages[y];
                            h = recForcedYPages[y + 1] - y1;
                        } else {
                            ViewBounds vb = verticalViews.get(cy);
                            y1 = vb.getMinLimit();
                            h = vb.getMaxLimit() - y1;
                        }

                        rects[cx][cy] = new Rectangle2D.Double(x1, y1, w, h);
                    }
                }
                PageView page = new PageView(rects, scale);
                pages.addPage(page);
            }
        }
        // Pages are merged only when line wrapping is allowed and the options permit several pages
        // per sheet.
        boolean lineWrapping = controller.isLineWrappingAllowedInPrint();
        if (!lineWrapping) {
            return pages;
        }
        if (options.isAllowMultiplePagesPerSheet()) {
            return collatePages(pages, ph);
        }
        return pages;
    }

    /**
     * Greedily merges consecutive pages while their combined height, multiplied by the next page's
     * scale, fits in availableH. An empty collection is returned unchanged.
     */
    private static PageCollection collatePages(PageCollection pages, double availableH) {
        if (pages.getPageCount() == 0) {
            return pages;
        }
        PageCollection collatedPages = new PageCollection();
        PageView curPage = pages.getPage(0);
        for (int i = 1, pagesSize = pages.getPageCount(); i < pagesSize; i++) {
            PageView page = pages.getPage(i);
            double scaledH = (curPage.getHeight() + page.getHeight()) * page.getScale();
            if (scaledH <= availableH) {
                curPage = collate(curPage, page);
            } else {
                collatedPages.addPage(curPage);
                // The page that did not fit starts a new group, and the finished group is added
                // first so page order is preserved.
                curPage = page;
            }
        }
        collatedPages.addPage(curPage);
        return collatedPages;
    }

    /**
     * Stacks page2's vertical rectangles after page1's. The number of columns comes from page1,
     * and the merged page keeps page1's scale.
     */
    private static PageView collate(PageView page1, PageView page2) {
        int p1v = page1.getVerticalRectangleCount();
        int p2v = page2.getVerticalRectangleCount();
        Rectangle2D[][] rects = new Rectangle2D[page1.getHorizontalRectangleCount()][p1v + p2v];

        for (int i = 0; i < rects.length; i++) {
            for (int j = 0; j < rects[i].length; j++) {
                if (j < p1v) {
                    rects[i][j] = page1.getRectangle(i, j);
                } else {
                    rects[i][j] = page2.getRectangle(i, j - p1v);
                }
            }
        }

        return new PageView(rects, page1.getScale());
    }

    /**
     * Each view's rectangle starts at its scroll position, and its size is the scrollbar's width
     * or height divided by zoom.
     */
    static PageCollection createViewPage(PrintParameters options, List<ViewBounds> horizontalViews, List<ViewBounds> verticalViews, double zoom) {
        Rectangle2D.Double[][] rects = new Rectangle2D.Double[horizontalViews.size()][verticalViews.size()];

        double xf = 0;
        double yf = 0;
        for (int i = 0; i < horizontalViews.size(); i++) {
            ViewBounds vbX = horizontalViews.get(i);
            double x1 = vbX.getPosition();
            double x2 = x1 + vbX.scrollBar.getWidth() / zoom;
            xf += x2 - x1;
            for (int j = 0; j < verticalViews.size(); j++) {
                ViewBounds vbY = verticalViews.get(j);
                double y1 = vbY.getPosition();
                double y2 = y1 + vbY.scrollBar.getHeight() / zoom;
                // Heights are summed only in the first column pass, so each vertical view counts
                // once rather than once per horizontal view.
                if (i == 0) {
                    yf += y2 - y1;
                }
                rects[i][j] = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
            }
        }
        // The scale is the smaller of the width fit and the height fit, capped at 2.0. For
        // example, page width 600 over xf 400 gives 1.5, and height 800 over yf 200 gives 4, so
        // the scale is 1.5.
        double scale = options.getPageWidth() / xf;
        scale = Math.min(scale, options.getPageHeight() / yf);
        scale = Math.min(scale, 2.0);
        PageCollection pages = new PageCollection();
        PageView page = new PageView(rects, scale);

        pages.addPage(page);
        return pages;
    }
}
