package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/** Where a text stands relative to the y coordinate it is drawn at. */
public enum VerticalAlignment {
    BASELINE {
        public double adjust(double y, Rectangle2D bounds) {
            // Text is drawn on its baseline, so the y is used as given.
            return y;
        }
    },
    TOP {
        public double adjust(double y, Rectangle2D bounds) {
            // Bounds y is the top measured from the baseline, usually negative, so subtracting it
            // moves the baseline down until the top sits at y.
            return y - bounds.getY();
        }
    },
    CENTER {
        public double adjust(double y, Rectangle2D bounds) {
            return y - bounds.getCenterY();
        }
    },
    BOTTOM {
        public double adjust(double y, Rectangle2D bounds) {
            return y - bounds.getMaxY();
        }
    };

    /** The baseline y to draw a text with the given bounds at, so it stands as this alignment says. */
    public abstract double adjust(double y, Rectangle2D bounds);
}
