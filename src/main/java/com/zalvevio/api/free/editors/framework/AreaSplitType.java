package com.zalvevio.api.free.editors.framework;

/** Where a new editor area opens when an area is split: below or to the right of the old one. */
public enum AreaSplitType {
    /**
     * The type passed to EditorArea.splitArea.
     */
    BOTTOM, RIGHT
}
