/*
 * Paints step i of a segmented animation as a white bar, repeated across the area at intervals of
 * half the segment count. When alternate is false, the bar's width comes from i. In the first half
 * of the steps it is i wide, and the image is drawn first. In the second half it is segmentCount -
 * i wide and shifted right by i - half.
 */
package com.zalvevio.framework.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class ProgressFillPainter extends AbstractSegmentPainter {

    private static final long serialVersionUID = -1043165341141771044L;

    @Override
    public void paintSegments(Graphics2D graphics2D, int i, Rectangle rectangle, Image image) {
        boolean alternate = RuntimeFlags.alternate;
        int segmentCount = getSegmentCount();
        int half = segmentCount / 2;
        // Stays zero-sized for any i outside the two ranges, so the fills then cover nothing.
        Rectangle segment = new Rectangle();
        int start = i;
        if (!alternate) {
            if (i >= 0 && i < half) {
                if (image != null) {
                    graphics2D.drawImage(image, (int) rectangle.getX(), (int) rectangle.getY(), null);
                }
                segment = new Rectangle((int) rectangle.getX(), (int) rectangle.getY(), i, (int) rectangle.getHeight());
            } else if (i >= half && i < segmentCount) {
                segment = new Rectangle((int) rectangle.getX(), (int) rectangle.getY(), segmentCount - i, (int) rectangle.getHeight());
                segment.translate(i - half, 0);
            }
            start = 0;
        }
        // Repeat the segment across the full width of the area
        int step = start;
        // Each pass fills the bar and then moves it right by half the segment count. With a
        // 100-wide area and 20 segments, 100 / 10 gives 10 copies, counted from step 0.
        while (step < rectangle.getWidth() / half) {
            graphics2D.setColor(Color.white);
            graphics2D.fill(segment);
            segment.translate(half, 0);
            step++;
            if (alternate) {
                break;
            }
        }
    }
}
