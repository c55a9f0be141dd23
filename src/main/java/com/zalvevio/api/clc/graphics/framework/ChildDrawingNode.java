package com.zalvevio.api.clc.graphics.framework;

/**
 * A drawing node that lives inside a parent node.
 */
public abstract class ChildDrawingNode extends AbstractDrawingNode {
}
