package com.zalvevio.api.clc.graphics.framework;

/**
 * Outcome of drawing a node: NORMAL when drawing completed, INVALIDATED when the layout became
 * invalid during drawing and the view must be laid out again, REVALIDATED when the layout was
 * redone during drawing and one more paint is needed.
 */
public enum DrawingResult {
    NORMAL, INVALIDATED, REVALIDATED
}
