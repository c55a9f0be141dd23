package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

/**
 * A position on a {@link ChildDrawingNode ChildDrawingNode}
 */
public class ScalablePosition  {

    double fixedX, fixedY;
    double scalableX, scalableY;

    public static boolean flipped;

    /** Encoded pieces of the text built by toString */
    private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

    /**
     * XORs each character with a repeating five-value key
     */
    private static String decode(String encoded) {
        int[] key = { 13, 50, 27, 99, 82 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public ScalablePosition(ChildDrawingNode node) {
        this.fixedX = node.getOffsetX();
        this.fixedY = node.getOffsetY();
        this.scalableX = node.getScalableOffsetX();
        this.scalableY = node.getScalableOffsetY();
    }

    public ScalablePosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        this.scalableX = scalableX;
        this.scalableY = scalableY;
    }

    /**
     * Get the X-coordinate (fixed)
     */
    public double getFixedX() {
        return this.fixedX;
    }

    /**
     * Get the Y-coordinate (fixed)
     */
    public double getFixedY() {
        return this.fixedY;
    }

    /**
     * Get the X-coordinate (scalable)
     */
    public double getScalableX() {
        return this.scalableX;
    }

    /**
     * Get the Y-coordinate (scalable)
     */
    public double getScalableY() {
        return this.scalableY;
    }

    /**
     * Get the full X-coordinate: the fixed part plus the scalable part at the given scale
     */
    public double getFullX(double scaleX) {
        return this.fixedX + this.scalableX * scaleX;
    }

    /**
     * Get the full Y-coordinate: the fixed part plus the scalable part at the given scale
     */
    public double getFullY(double scaleY) {
        return this.fixedY + this.scalableY * scaleY;
    }

    /**
     * Get the distance from the current position
     */
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        double dx = x - this.getFullX(scaleX);
        double dy = y - this.getFullY(scaleY);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        return this.fixedX + TO_STRING_PARTS[1] + this.scalableX + TO_STRING_PARTS[0] + this.fixedY + TO_STRING_PARTS[1] +  this.scalableY + "]";
    }
}
