package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Listener on an {@link InfoProvider}: colours or graph changed, and change blocks.
 */
public interface InfoListener {

    void colorsChanged();

    void graphChanged();

    /**
     * changeStarting and changeEnding bracket a block of changes.
     */
    void changeStarting();

    void changeEnding();
}
