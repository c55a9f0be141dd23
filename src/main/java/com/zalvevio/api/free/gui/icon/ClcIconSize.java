package com.zalvevio.api.free.gui.icon;

/** The pixel sizes icons come in. */
public enum ClcIconSize {
    /**
     * The pixel count forms part of icon file names, e.g. save24.
     */
    size16(16), size24(24), size32(32), size48(48);

    private final int pixels;

    private ClcIconSize(int pixels) {
        this.pixels = pixels;
    }

    public int getPixels() {
        return pixels;
    }
}
