/*
 * Holds the data for one drawn text label: the object it describes, a second associated object,
 * the text, the alignment, the colours, the font and the x and y offsets. Every value is set in
 * the constructor and only read back by the getters. toString joins most of the fields with
 * separator strings prepared in the static initializer. When AbstractDrawingNode.flipFlags is set,
 * toString also increments the shared LabelLayout.controlFlag counter.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.Color;
import java.awt.Font;

/**
 * The immutable class TextLabel.
 */
public final class TextLabel {
    /**
     * Object the label describes, stored as given; it may be of any type.
     */
    private final Object primary;
    private final Object secondary;
    private final String label;
    private final Font font;
    private final Color foreground;
    private final Color background;
    private final HorizontalAlignment alignment;
    /**
     * Not final, but nothing in this class changes it after construction.
     */
    private double offsetX;
    private double offsetY;

    /**
     * Constructs text data
     *
     * @param primary  that the label describes
     * @param label    the text to display
     * @param foreground text color
     * @param background background color for text area
     */
    public TextLabel(Object primary, Object secondary, String label, HorizontalAlignment alignment,
                     Color foreground, Color background, Font font, double offsetX, double offsetY) {
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.alignment = alignment;
        this.foreground = foreground;
        this.background = background;
        this.font = font;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Object getPrimary() {
        return primary;
    }

    public Object getSecondary() {
        return secondary;
    }

    public String getLabel() {
        return label;
    }

    public HorizontalAlignment getAlignment() {
        return alignment;
    }

    public Font getFont() {
        return font;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    @Override
    public String toString() {
        // The counter is read before the string is built and written back incremented only under
        // flipFlags, so each such call adds one.
        int count = LabelLayout.controlFlag;
        // labels[1] opens the string and labels[0] separates the fields; the background colour is
        // not part of the text.
        String s = labels[1] + primary + labels[0] + secondary + labels[0] + label + labels[0] + alignment + labels[0] + foreground + labels[0] +
                font + labels[0] + offsetX + labels[0] + offsetY + "";
        if (AbstractDrawingNode.flipFlags) {
            count++;
            LabelLayout.controlFlag = count;
        }
        return s;
    }

    /**
     * Filled once by the static initializer below, before any toString call.
     */
    private static final String[] labels;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        labels = strings;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String text) {
        // The key cycles by character index modulo 5, so positions 0 and 5 share a key; the
        // resulting string is interned, so equal results share one instance.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
