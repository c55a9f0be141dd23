/*
 * Shows a ClcCanvas scrolled by two ViewBounds and scaled by the canvas zoom factor. The Swing
 * paint method clears the panel, shifts the graphics by the scroll positions times the zoom, and
 * clips to the bounds' limits. It then offsets by the canvas minimum corner, lets the canvas draw,
 * and keeps the returned DrawingResult. paint2 is a buffered path: it keeps an offscreen image
 * plus the last pixel offsets and zoom, and when only the scroll moved it shifts the image and
 * redraws just the uncovered strips.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class ClcCanvasView extends JPanel {

    private ClcCanvas canvas;
    private ViewBounds boundsX, boundsY;
    private static final long serialVersionUID = 5676075458147996974L;
    /**
     * Offscreen image used only by paint2; null means the next paint2 allocates one and redraws
     * everything.
     */
    private Image bufferImage = null;
    /**
     * Zoom at the last paint2; NaN compares unequal to every zoom, so the shift path cannot run
     * before a full render.
     */
    double oldZoom = Double.NaN;
    /**
     * Pixel offsets from the last paint2, compared with the new ones to get the scroll delta.
     */
    int oldX = Integer.MAX_VALUE, oldY = Integer.MAX_VALUE;
    static int p = 0;
    /**
     * DrawingResult of the last paint call; paint2 does not update it.
     */
    DrawingResult result;

    public ClcCanvasView(ClcCanvas canvas, ViewBounds boundsX,
                         ViewBounds boundsY) {
        setBackground(Color.WHITE);
        this.canvas = canvas;
        this.boundsX = boundsX;
        this.boundsY = boundsY;
    }

    /**
     * Forces a full redraw on the next paint2, for content changes that the scroll and zoom
     * comparison cannot detect.
     */
    public void invalidateBuffer() {
        bufferImage = null;
    }

    public void paint2(Graphics g) {
        double zoomFactor = canvas.getZoomFactor();
        // Scroll positions are in canvas units; multiplying by the zoom gives the pixel offset,
        // truncated toward zero by the cast.
        int x = (int) (boundsX.getPosition() * zoomFactor);
        int y = (int) (boundsY.getPosition() * zoomFactor);

        int width = getWidth();
        int height = getHeight();

        Graphics bufferGraphics = null;
        boolean firstFreeRender = true;

        // A buffer of another size cannot be shifted, so it is dropped and the full render below
        // allocates one of the panel's size.
        if (bufferImage == null || bufferImage.getHeight(this) != height
                || bufferImage.getWidth(this) != width) {
            bufferImage = null;
        }
        // With unchanged zoom the buffer is shifted and only the uncovered strips are repainted
        if (bufferImage != null && zoomFactor == oldZoom) {
            // Nothing moved, so the buffer is shown as is without calling the canvas.
            if (x == oldX && y == oldY) {
                firstFreeRender = false;
            } else if (x == oldX) {
                bufferGraphics = bufferImage.getGraphics();
                // Example: scrolling down by 10 pixels gives y = oldY + 10 and offsetY = -10, so
                // the image moves up 10 pixels and the 10-pixel strip at the bottom is cleared and
                // becomes the only clip the canvas repaints.
                int offsetY = oldY - y;
                bufferGraphics.drawImage(bufferImage, 0, offsetY, this);
                bufferGraphics.setColor(Color.WHITE);
                if (offsetY > 0) {
                    bufferGraphics.fillRect(0, 0, width, offsetY);
                    bufferGraphics.setClip(0, 0, width, offsetY);
                } else {
                    bufferGraphics.fillRect(0, height + offsetY, width,
                            -offsetY);
                    bufferGraphics.setClip(0, height + offsetY, width,
                            -offsetY);
                }
            } else if (y == oldY) {
                bufferGraphics = bufferImage.getGraphics();
                // Mirrors the vertical case along x: a positive offsetX exposes a strip at the
                // left, a negative one at the right.
                int offsetX = oldX - x;
                bufferGraphics.drawImage(bufferImage, offsetX, 0, this);
                bufferGraphics.setColor(Color.WHITE);
                if (offsetX > 0) {
                    bufferGraphics.fillRect(0, 0, offsetX, height);
                    bufferGraphics.setClip(0, 0, offsetX, height);
                } else {
                    bufferGraphics.fillRect(width + offsetX, 0,
                            -offsetX, height);
                    bufferGraphics.setClip(width + offsetX, 0, -offsetX,
                            height);
                }
            } else {
                // Diagonal scroll: the buffer is shifted once, the exposed column is repainted
                // here under its own clip, and the exposed row is then set up as the clip for the
                // common repaint below.
                bufferGraphics = bufferImage.getGraphics();
                int offsetX = oldX - x;
                int offsetY = oldY - y;
                bufferGraphics.drawImage(bufferImage, offsetX, offsetY, this);
                bufferGraphics.setColor(Color.WHITE);
                if (offsetX > 0) {
                    bufferGraphics.fillRect(0, 0, offsetX, height);
                    bufferGraphics.setClip(0, 0, offsetX, height);
                } else {
                    bufferGraphics.fillRect(width + offsetX, 0,
                            -offsetX, height);
                    bufferGraphics.setClip(width + offsetX, 0, -offsetX,
                            height);
                }
                bufferGraphics.setColor(Color.BLACK);

                bufferGraphics.translate(-x, -y);
                bufferGraphics.translate((int) (canvas.minX * zoomFactor),
                        (int) (canvas.minY * zoomFactor));
                canvas.paint(bufferGraphics);
                // Undoing both translations returns to the panel origin, so the row clip below is
                // set in panel pixels and the common repaint can translate again.
                bufferGraphics.translate(
                        -((int) (canvas.minX * zoomFactor)),
                        -((int) (canvas.minY * zoomFactor)));
                bufferGraphics.translate(x, y);

                bufferGraphics.setColor(Color.WHITE);
                if (offsetY > 0) {
                    bufferGraphics.setClip(0, 0, width, offsetY);
                    bufferGraphics.fillRect(0, 0, width, offsetY);
                } else {
                    bufferGraphics.setClip(0, height + offsetY, width,
                            -offsetY);
                    bufferGraphics.fillRect(0, height + offsetY, width,
                            -offsetY);
                }
            }
            // Repaints the canvas into the strip clip, with the origin moved by the scroll offset
            // and the canvas minimum corner.
            if (bufferGraphics != null) {
                bufferGraphics.setColor(Color.BLACK);
                bufferGraphics.translate(-x, -y);
                bufferGraphics.translate((int) (canvas.minX * zoomFactor),
                        (int) (canvas.minY * zoomFactor));
                canvas.paint(bufferGraphics);
                bufferGraphics.dispose();
                firstFreeRender = false;
            }
        }
        // Reached when there was no usable buffer or the zoom changed; a same-size buffer is
        // reused but cleared completely.
        if (firstFreeRender) {
            if (bufferImage == null) {
                bufferImage = createImage(width, height);
            }
            bufferGraphics = bufferImage.getGraphics();
            bufferGraphics.setColor(Color.WHITE);
            bufferGraphics.fillRect(0, 0, width, height);
            bufferGraphics.setClip(0, 0, width, height);
            bufferGraphics.setColor(Color.BLACK);
            bufferGraphics.translate(-x, -y);
            bufferGraphics.translate((int) (canvas.minX * zoomFactor),
                    (int) (canvas.minY * zoomFactor));
            canvas.paint(bufferGraphics);
            bufferGraphics.dispose();
        }
        g.drawImage(bufferImage, 0, 0, this);
        g.dispose();
        // The offsets and zoom just drawn become the reference for the next call's delta.
        oldX = x;
        oldY = y;
        oldZoom = zoomFactor;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The view is opaque: what was drawn before (at another scale or layout) is cleared first
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(getForeground());
        double zoomFactor = canvas.getZoomFactor();
        // Example: a position of 100 at zoom 2 moves the origin 200 pixels left; unlike paint2,
        // the offsets here stay fractional.
        g2.translate(-boundsX.getPosition() * zoomFactor, -boundsY.getPosition() * zoomFactor);
        // The clip spans each bound's minimum to maximum limit, scaled, in scrolled coordinates,
        // so drawing outside those limits is cut off.
        g2.clip(new Rectangle2D.Double(boundsX.getMinLimit() * zoomFactor, boundsY.getMinLimit() * zoomFactor,
                (boundsX.getMaxLimit() - boundsX.getMinLimit()) * zoomFactor,
                (boundsY.getMaxLimit() - boundsY.getMinLimit()) * zoomFactor));
        // Applied after the clip, so the limits are not shifted by the canvas minimum corner.
        g2.translate(canvas.minX * zoomFactor, canvas.minY * zoomFactor);
        // The returned DrawingResult replaces the one kept from the previous paint.
        result = canvas.paint(g2);
    }
}
