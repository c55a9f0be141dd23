/*
 * Renders a SimpleDotPlot in two steps. validateShapes builds a greyscale image once, with one
 * pixel per score cell. internalDraw stretches that image over a scaleX by scaleY area and adds a
 * frame and the two sequence names in a margin above and to the left. internalDraw reads the
 * image, so it depends on validateShapes having run first. setSize and setOffset keep the node's
 * bounds covering both the plot and the label margin.
 */
package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.SimpleDotPlot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Draws a dot plot: one cell per pair of positions, darker the higher its score between the plot's
 * limits, with the names of the two sequences along the axes. The plot fills a square whose side is
 * the node's horizontal scale.
 */
public class DotPlotRootNode extends RootDrawingNode {

    /**
     * Width of the margin kept above and to the left of the plot for the names; text is placed at
     * a third of it.
     */
    private static final double LABEL_SPACE = 20;

    private final SimpleDotPlot dotPlot;
    private BufferedImage image;
    private String fontName = Font.SANS_SERIF;

    public DotPlotRootNode(SimpleDotPlot dotPlot) {
        this.dotPlot = dotPlot;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    @Override
    protected void setSize() {
        // With offset (0, 0) and scales of 100, the bounds run from -20 to 100 on each axis, so
        // the labels fall inside them.
        setSize(getOffsetX() - LABEL_SPACE, getOffsetX() + scaleX, getOffsetY() - LABEL_SPACE, getOffsetY() + scaleY);
    }

    @Override
    public void setOffset(double offsetX, double offsetY) {
        // The bounds depend on the offset, so they are recomputed each time it changes.
        super.setOffset(offsetX, offsetY);
        setSize();
    }

    @Override
    protected void validateShapes() {
        // The image is built only on the first call and reused after that.
        if (image != null) {
            return;
        }
        // BufferedImage needs a width and height of at least 1, so an empty plot gets a 1x1 image
        // that the loops below leave black.
        int width = Math.max(1, dotPlot.getDataWidth());
        int height = Math.max(1, dotPlot.getDataHeight());
        double min = dotPlot.getMinimumLimit();
        // A range of at least 1 avoids dividing by zero when both limits are equal.
        double range = Math.max(1, dotPlot.getMaximumLimit() - min);
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < dotPlot.getDataWidth(); x++) {
            for (int y = 0; y < dotPlot.getDataHeight(); y++) {
                // The score is scaled to the range and clamped to 0..1. With limits 0 and 50, a
                // score of 25 gives level 0.5 and grey round(127.5) = 128; scores at or above 50
                // give black, and scores at or below 0 give white.
                double level = Math.max(0, Math.min(1, (dotPlot.getScore(x, y) - min) / range));
                int grey = (int) Math.round(255 * (1 - level));
                image.setRGB(x, y, new Color(grey, grey, grey).getRGB());
            }
        }
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        // Maps the image's pixels onto the scaleX by scaleY area, whatever the number of cells.
        AffineTransform transform = AffineTransform.getScaleInstance(scaleX / image.getWidth(), scaleY / image.getHeight());
        g.drawImage(image, transform, null);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, (int) scaleX, (int) scaleY);
        g.setFont(new Font(fontName, Font.PLAIN, 10));
        // String.valueOf prints "null" for a missing name. The baseline sits about 6.7 units above
        // the top edge.
        g.drawString(String.valueOf(dotPlot.getHorizontalName()), 0f, (float) (-LABEL_SPACE / 3));
        AffineTransform saved = g.getTransform();
        // After a quarter turn, the point (0, 6.7) lands at (-6.7, 0), so the vertical name runs
        // down the left side.
        g.rotate(Math.PI / 2);
        g.drawString(String.valueOf(dotPlot.getVerticalName()), 0f, (float) (LABEL_SPACE / 3));
        // Restores the saved transform so the rotation does not affect later drawing.
        g.setTransform(saved);
        return DrawingResult.NORMAL;
    }
}
