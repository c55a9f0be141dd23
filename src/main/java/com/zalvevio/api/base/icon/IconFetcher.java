package com.zalvevio.api.base.icon;

import javax.swing.Icon;

/** Gives the icon of a data type by its class key. */
public final class IconFetcher {

    private IconFetcher() {
    }

    public static Icon fetchIcon(String classKey) {
        // The file name is the class key plus ".png". A null key gives the blank placeholder.
        return IconLoader.loadIcon(classKey == null ? null : classKey + ".png");
    }
}
