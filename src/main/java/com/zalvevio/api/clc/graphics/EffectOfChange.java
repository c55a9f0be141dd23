package com.zalvevio.api.clc.graphics;

/** What a view must do when a setting changes: repaint, lay out again, or rescale. */
public enum EffectOfChange {
    REPAINT, RELAYOUT, RESCALE
}
