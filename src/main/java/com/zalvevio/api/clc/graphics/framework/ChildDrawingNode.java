package com.zalvevio.api.clc.graphics.framework;

/**
 * A drawing node that lives inside a parent node. On its own it draws nothing and only groups
 * its children.
 */
public class ChildDrawingNode extends AbstractDrawingNode {

    /**
     * Always returns NORMAL, so the children are always drawn after it.
     */
    protected DrawingResult internalDraw(java.awt.Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        return DrawingResult.NORMAL;
    }
}
