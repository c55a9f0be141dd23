package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

/**
 * A scalable position that can only be moved horizontally
 */
public class ScalableHorizontalPosition extends ScalablePosition {

    public ScalableHorizontalPosition(ChildDrawingNode node) {
        super(node);
    }

    public ScalableHorizontalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }

    /**
     * Get the distance from the current position
     */
    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        return Math.abs(x - this.getFullX(scaleX));
    }

}
