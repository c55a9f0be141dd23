package com.zalvevio.api.clc.graphics.framework;

/**
 * Implemented by a parent that must react when one of its child drawing nodes changes size.
 */
public interface ChildSizeTracker {
    /**
     * Called when the size of a child node has changed.
     *
     * @param node the child whose size changed
     */
    void sizeOfChildChanged(ChildDrawingNode node);
}
