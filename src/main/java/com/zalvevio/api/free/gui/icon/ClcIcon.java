package com.zalvevio.api.free.gui.icon;

import javax.swing.Icon;

/** An icon that can be had in several sizes and variants. */
public interface ClcIcon {

    /**
     * Gives the icon in the given size and variant.
     */
    Icon deriveIconVariant(ClcIconSize size, ClcIconType type);
}
