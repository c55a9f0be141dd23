package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Listener on a {@link SequenceInfoModel}: colour providers, graphs and change blocks.
 */
public interface SequenceInfoListener {

    /**
     * Each provider change reports the old and the new provider as ints.
     */
    void fgColorProviderChanged(int oldProvider, int newProvider);

    void bgColorProviderChanged(int oldProvider, int newProvider);

    void lineColorProviderChanged(int oldProvider, int newProvider);

    void colorsChanged();

    void graphChanged();

    void showGraphChanged(int index, boolean show);

    /**
     * changeStarting and changeEnding bracket a block of changes.
     */
    void changeStarting();

    void changeEnding();
}
