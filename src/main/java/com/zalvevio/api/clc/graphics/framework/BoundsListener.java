package com.zalvevio.api.clc.graphics.framework;

/**
 * Listener that is notified of changes to the position of a ViewBounds.
 */
public interface BoundsListener {
    /**
     * Called whenever the position of the ViewBounds object changes.
     */
    void positionChanged();

}
