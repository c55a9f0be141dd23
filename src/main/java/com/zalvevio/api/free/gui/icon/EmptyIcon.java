/*
 * A transparent icon that paints nothing and can be derived at any icon size.
 */
package com.zalvevio.api.free.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** An icon that shows nothing, in any size. */
public class EmptyIcon implements ClcIcon, Icon {

    /**
     * The shared instance is 16 pixels, the smallest icon size.
     */
    private static final EmptyIcon INSTANCE = new EmptyIcon();

    private final int size;

    public EmptyIcon() {
        this(ClcIconSize.size16.getPixels());
    }

    private EmptyIcon(int size) {
        this.size = size;
    }

    public static EmptyIcon getInstance() {
        return INSTANCE;
    }

    public Icon deriveIconVariant(ClcIconSize iconSize, ClcIconType type) {
        // The type is ignored; a matching size returns this object, otherwise a new icon is made,
        // e.g. size32 on a 16-pixel icon gives a 32-pixel EmptyIcon.
        return iconSize.getPixels() == size ? this : new EmptyIcon(iconSize.getPixels());
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
