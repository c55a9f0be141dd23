package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/** Where a text stands relative to the x coordinate it is drawn at. */
public enum HorizontalAlignment {
    LEFT {
        public double adjust(double x, Rectangle2D bounds) {
            // Bounds are measured from the drawing origin, so subtracting the left edge puts the
            // text's left edge at x.
            return x - bounds.getX();
        }
    },
    CENTER {
        public double adjust(double x, Rectangle2D bounds) {
            return x - bounds.getCenterX();
        }
    },
    RIGHT {
        public double adjust(double x, Rectangle2D bounds) {
            return x - bounds.getMaxX();
        }
    };

    /** How far a text of the given width reaches left of the x it is aligned at. */
    public double getLeftExtent(double width) {
        // Example: a width of 40 reaches 0 left of x for LEFT, 40 for RIGHT and 20 for CENTER.
        return this == LEFT ? 0 : this == RIGHT ? width : width / 2;
    }

    /** How far a text of the given width reaches right of the x it is aligned at. */
    public double getRightExtent(double width) {
        return width - getLeftExtent(width);
    }

    /** The x to draw a text with the given bounds at, so it stands as this alignment says. */
    public abstract double adjust(double x, Rectangle2D bounds);
}
