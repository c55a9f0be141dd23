/*
 * Converts the offset between two points into polar form (an angle in radians from Math.atan2 plus
 * a Euclidean length) and back again.
 */
package com.zalvevio.api.clc.graphics;

import java.awt.geom.Point2D;

public class GraphicsUtils {

    public static class PolarPoint {

        private double angle;
        private double length;

        public PolarPoint(double angle, double length) {
            this.angle = angle;
            this.length = length;
        }

        public double getAngle() {
            return angle;
        }

        public double getLength() {
            return length;
        }
    }

    /**
     * Example: from (0,0) to (3,4) gives angle atan2(4,3) ≈ 0.927 and length 5; two equal points
     * give angle 0 and length 0.
     */
    public static PolarPoint toPolar(Point2D initial, Point2D next) {
        double dx = next.getX() - initial.getX();
        double dy = next.getY() - initial.getY();
        double angle = Math.atan2(dy, dx);
        double length = Math.sqrt((dy * dy) + (dx * dx));
        return new PolarPoint(angle, length);
    }

    /**
     * Inverse of toPolar: passing its angle and length with the same start point returns (3,4)
     * again, up to rounding.
     */
    public static Point2D toCartesian(Point2D initial, double angle, double length) {
        double x = Math.cos(angle) * length + initial.getX();
        double y = Math.sin(angle) * length + initial.getY();
        return new Point2D.Double(x, y);
    }
}
