package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/** Where the names of features and sites are drawn: not at all, over, before, as flags, stacked, or radially. */
public enum NameMode {
    /**
     * ordinal() follows this order, so inserting a constant renumbers the ones after it.
     */
    NONE, OVER, BEFORE, FLAG, STACKED, RADIAL
}
