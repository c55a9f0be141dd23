package com.zalvevio.api.free.gui.icon;

/** The variants of an icon: as normally shown, and hot (under the mouse). */
public enum ClcIconType {
    /**
     * The suffix follows the size in file names, e.g. save16_hot.
     */
    NORMAL(""), HOT("_hot");

    private final String suffix;

    private ClcIconType(String suffix) {
        this.suffix = suffix;
    }

    /** What is added to an icon's file name for this variant. */
    public String getSuffix() {
        return suffix;
    }
}
