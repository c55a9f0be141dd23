package com.zalvevio.api.clc.graphics.framework;

/**
 * Notified when the extent of a root drawing node changes.
 */
public interface SizeChangeListener {
    void sizeChanged();
}
