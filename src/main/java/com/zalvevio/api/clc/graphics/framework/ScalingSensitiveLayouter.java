package com.zalvevio.api.clc.graphics.framework;

/** A node whose layout depends on its scale; it is laid out again whenever its scale changes. */
public interface ScalingSensitiveLayouter {

    /**
     * Lays the node out for its present scale.
     *
     * @param fullLayout whether everything is laid out again, not only what the scale moves
     */
    void doLayoutWithPresentScaling(boolean fullLayout);
}
