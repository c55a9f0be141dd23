/*
 * Does nothing on every callback; subclass it and override only the callbacks needed.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Empty implementation of {@link SequenceInfoListener}.
 */
public class SequenceInfoAdapter implements SequenceInfoListener {

    public void fgColorProviderChanged(int oldProvider, int newProvider) {
    }

    public void bgColorProviderChanged(int oldProvider, int newProvider) {
    }

    public void lineColorProviderChanged(int oldProvider, int newProvider) {
    }

    public void colorsChanged() {
    }

    public void graphChanged() {
    }

    public void showGraphChanged(int index, boolean show) {
    }

    public void changeStarting() {
    }

    public void changeEnding() {
    }
}
