/*
 * Paints step i of a segmented animation by filling a white rectangle inset equally from every
 * side of the area. The inset is a whole number of rows, where a row is the area's height divided
 * by getSegmentCount. When alternate is false, steps in the first half also draw the image at the
 * area's corner before filling.
 */
package com.zalvevio.framework.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class PartialFillPainter extends AbstractSegmentPainter {

    private static final long serialVersionUID = 8740505343738420408L;

    @Override
    public void paintSegments(Graphics2D graphics2D, int i, Rectangle rectangle, Image image) {
        boolean alternate = RuntimeFlags.alternate;
        int segmentCount = getSegmentCount();
        int half = segmentCount / 2;
        double height = rectangle.getHeight() / segmentCount;
        int inset = 0;
        if (alternate) {
            inset = (int) ((i - half) * height);
        } else if (i >= 0 && i < half) {
            if (image != null) {
                graphics2D.drawImage(image, (int) rectangle.getX(), (int) rectangle.getY(), null);
            }
            inset = (int) ((10 - i) * height);
        } else if (i >= half && i < segmentCount) {
            graphics2D.setColor(Color.white);
            inset = (int) ((i - 10) * height);
        }
        graphics2D.setColor(Color.white);
        // With a 200-high area and 20 segments, a row is 10 pixels. Step 7 gives an inset of (10 -
        // 7) * 10 = 30, so the fill is 60 pixels narrower and shorter than the area.
        graphics2D.fill(new Rectangle((int) (rectangle.getX() + inset), (int) (rectangle.getY() + inset), (int) (rectangle.getWidth() - (inset * 2)), (int) (rectangle.getHeight() - (inset * 2))));
    }
}
