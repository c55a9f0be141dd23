/*
 * Joins two Swing icons into one, placing them side by side, stacked, or one over the other, as
 * chosen by position. getIconWidth and getIconHeight size a shared box from both icons. paintIcon
 * places each icon in that box through paintAligned, which turns a SwingConstants alignment into a
 * pixel offset. These four methods first read the static RuntimeConstants.mode, and the layouts
 * described below are the ones used when it is 0.
 */
package com.zalvevio.framework.components;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Implementing SwingConstants lets the code use LEFT, RIGHT, TOP and BOTTOM without qualification.
 * Both icons must be non-null, because their sizes are read on each call.
 */
public class CombinedIcon implements Icon, SwingConstants {

    /**
     * Placed on the side that position names; when overlaid it is painted first, so second covers
     * it.
     */
    Icon first;

    Icon second;

    // Side on which the first icon is placed; any other value overlays both icons
    int position;

    /**
     * Used when stacking or overlaying; the side-by-side layout left-aligns each icon at its own
     * offset instead.
     */
    int horizontalAlignment;

    /**
     * Used when placing side by side or overlaying; the stacked layout puts each icon at the top
     * of its own slot instead.
     */
    int verticalAlignment;

    public CombinedIcon(Icon icon, Icon icon2) {
        // Position 1 is SwingConstants.TOP, so by default first is stacked above second.
        this(icon, icon2, 1);
    }

    public CombinedIcon(Icon icon, Icon icon2, int position) {
        // 0 is SwingConstants.CENTER, so both alignments default to centred.
        this(icon, icon2, position, 0, 0);
    }

    public CombinedIcon(Icon first, Icon second, int position, int horizontalAlignment, int verticalAlignment) {
        this.first = first;
        this.second = second;
        this.position = position;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        int mode = RuntimeConstants.mode;
        int iconWidth = getIconWidth();
        int iconHeight = getIconHeight();
        if (mode != 0) {
            if (this.position == LEFT) {
                AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
            }
            paintAligned(component, graphics, this.second, x, y, iconWidth, iconHeight, LEFT, this.verticalAlignment);
            paintAligned(component, graphics, this.first, x + this.second.getIconWidth(), y, iconWidth, iconHeight, LEFT, this.verticalAlignment);
            paintAligned(component, graphics, this.second, x, y, iconWidth, iconHeight, this.horizontalAlignment, TOP);
            paintAligned(component, graphics, this.first, x, y + this.second.getIconHeight(), iconWidth, iconHeight, this.horizontalAlignment, TOP);
            paintAligned(component, graphics, this.first, x, y, iconWidth, iconHeight, this.horizontalAlignment, this.verticalAlignment);
            paintAligned(component, graphics, this.second, x, y, iconWidth, iconHeight, this.horizontalAlignment, this.verticalAlignment);
            return;
        }
        // Side by side, leading starts at x and trailing starts just past its width. With first 16
        // wide, second 10 wide and position LEFT, the box is 26 wide and second starts at x + 16.
        if (this.position == LEFT || this.position == RIGHT) {
            Icon leading = this.position == LEFT ? this.first : this.second;
            Icon trailing = this.position == LEFT ? this.second : this.first;
            paintAligned(component, graphics, leading, x, y, iconWidth, iconHeight, LEFT, this.verticalAlignment);
            paintAligned(component, graphics, trailing, x + leading.getIconWidth(), y, iconWidth, iconHeight, LEFT, this.verticalAlignment);
            return;
        }
        // Stacked, lower starts one upper height below y, and each icon is aligned horizontally
        // within the width of the wider icon.
        if (this.position == TOP || this.position == BOTTOM) {
            Icon upper = this.position == TOP ? this.first : this.second;
            Icon lower = this.position == TOP ? this.second : this.first;
            paintAligned(component, graphics, upper, x, y, iconWidth, iconHeight, this.horizontalAlignment, TOP);
            paintAligned(component, graphics, lower, x, y + upper.getIconHeight(), iconWidth, iconHeight, this.horizontalAlignment, TOP);
            return;
        }
        // Any other position overlays both icons in the same box; second is painted last, so it
        // shows on top.
        paintAligned(component, graphics, this.first, x, y, iconWidth, iconHeight, this.horizontalAlignment, this.verticalAlignment);
        paintAligned(component, graphics, this.second, x, y, iconWidth, iconHeight, this.horizontalAlignment, this.verticalAlignment);
    }

    void paintAligned(Component component, Graphics graphics, Icon icon, int x, int y, int width, int height, int horizontal, int vertical) {
        int mode = RuntimeConstants.mode;
        if (mode != 0) {
            icon.paintIcon(component, graphics, horizontal, vertical);
            return;
        }
        // An alignment other than LEFT or RIGHT centres the icon. Integer division drops the
        // remainder, so a 9-wide icon in a 26-wide box starts at x + 8.
        int left;
        switch (horizontal) {
            case LEFT:
                left = x;
                break;
            case RIGHT:
                left = x + width - icon.getIconWidth();
                break;
            default:
                left = x + (width - icon.getIconWidth()) / 2;
                break;
        }
        int top;
        switch (vertical) {
            case TOP:
                top = y;
                break;
            case BOTTOM:
                top = y + height - icon.getIconHeight();
                break;
            default:
                top = y + (height - icon.getIconHeight()) / 2;
                break;
        }
        icon.paintIcon(component, graphics, left, top);
    }

    public int getIconWidth() {
        int mode = RuntimeConstants.mode;
        if (mode != 0) {
            return this.position + 2;
        }
        // Widths add only when the icons sit side by side; otherwise the box is as wide as the
        // wider icon.
        if (this.position == LEFT || this.position == RIGHT) {
            return this.first.getIconWidth() + this.second.getIconWidth();
        }
        return Math.max(this.first.getIconWidth(), this.second.getIconWidth());
    }

    public int getIconHeight() {
        int mode = RuntimeConstants.mode;
        if (mode != 0) {
            return this.position + 1;
        }
        // Heights add only when the icons are stacked; the side-by-side and overlay layouts use
        // the taller icon.
        if (this.position == TOP || this.position == BOTTOM) {
            return this.first.getIconHeight() + this.second.getIconHeight();
        }
        return Math.max(this.first.getIconHeight(), this.second.getIconHeight());
    }
}
