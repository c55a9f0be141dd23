package com.zalvevio.framework.components;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Paints one step of an animation over an area: the animation runs through a fixed number of
 * segments, the first half filling the area and the second half clearing it again.
 */
public abstract class AbstractSegmentPainter implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This is the same for every painter. With 20 steps, steps 0 to 9 fill the area and steps 10
     * to 19 clear it again.
     */
    private static final int SEGMENT_COUNT = 20;

    /** The number of steps of the animation. */
    public int getSegmentCount() {
        return SEGMENT_COUNT;
    }

    /**
     * Paints a step of the animation.
     *
     * @param segment the step, from 0 to {@link #getSegmentCount()} - 1
     * @param area the area to paint
     * @param image an image drawn under the first half of the steps, or null
     */
    public abstract void paintSegments(Graphics2D graphics2D, int segment, Rectangle area, Image image);
}
