/*
 * Describes one labelled point on a circle by angle and radius, carrying owner, data, colours and
 * font for drawing. The constructor reduces the angle modulo 2π and caches its cosine and negated
 * sine. getX and getY use these to place a point at any extra distance beyond the radius, and
 * isInverted picks the left half that ArcLayout sends to its left column.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.Color;
import java.awt.Font;

public final class RadialItem {

    private final Object owner;

    private final Object data;

    private final String label;

    private final Color outlineColor;

    private final Color fillColor;

    private final Font font;

    /**
     * Java's remainder keeps the sign, so a negative angle stays negative after the constructor
     * reduces it.
     */
    private double angle;

    private double radius;

    /**
     * Taken from the angle as given; the sine is negated, so an angle of π/2 maps to negative y.
     */
    private double cosAngle;

    private double sinAngle;

    // Encoded text fragments used by toString()
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public RadialItem(String label, Font font, double angle, double radius) {
        this(null, null, label, null, null, font, angle, radius);
    }

    public RadialItem(Object owner, Object data, String label, Color outlineColor, Color fillColor, Font font, double angle, double radius) {
        this.owner = owner;
        this.data = data;
        this.label = label;
        this.outlineColor = outlineColor;
        this.fillColor = fillColor;
        this.font = font;
        this.angle = angle % (Math.PI * 2.0);
        this.radius = radius;
        this.cosAngle = Math.cos(angle);
        this.sinAngle = -Math.sin(angle);
    }

    public Object getOwner() {
        return owner;
    }

    public Object getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    public Font getFont() {
        return font;
    }

    public Color getFillColor() {
        return outlineColor;
    }

    public Color getOutlineColor() {
        return fillColor;
    }

    public double getAngle() {
        return angle;
    }

    /**
     * True strictly between π/2 and 3π/2, where the cosine is negative and points lie left of
     * center.
     */
    public boolean isInverted() {
        return Math.PI / 2.0 < angle && angle < Math.PI * 3.0 / 2.0;
    }

    /**
     * For non-negative angles this means the negated sine, and so y, is at most zero.
     */
    public boolean isUpperHalf() {
        return angle <= Math.PI;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Point at the given extra distance beyond radius along the item's direction; ArcLayout passes
     * its angle argument here.
     */
    public double getX(double position) {
        return cosAngle * (radius + position);
    }

    public double getY(double position) {
        return sinAngle * (radius + position);
    }

    @Override
    public String toString() {
        return STRINGS[1] + label + STRINGS[0] + angle + STRINGS[0] + radius + "";
    }

}
