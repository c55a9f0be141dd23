package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

/**
 * A scalable position that can only be moved vertically
 */
public class ScalableVerticalPosition extends ScalablePosition {

    /** Encoded prefix of the text built by toString */
    private static final String label = decode("");

    /**
     * XORs each character with a repeating five-value key
     */
    private static String decode(String encoded) {
        int[] key = { 34, 91, 33, 32, 120 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public ScalableVerticalPosition(ChildDrawingNode node) {
        super(node);
    }

    public ScalableVerticalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }

    /**
     * Get the distance from the current position
     */
    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        return Math.abs(y - this.getFullY(scaleY));
    }

    @Override
    public String toString() {
        return label + fixedY + "";
    }

}
