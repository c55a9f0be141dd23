package com.zalvevio.api.free.editors.framework;

/** How an editor area is split in two. */
public enum AreaSplitType {
    HORIZONTAL, VERTICAL
}
