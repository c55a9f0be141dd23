package com.zalvevio.api.clc.graphics.framework;

/**
 * Identifies the layer a drawing pass paints; nodes may skip work that belongs to other layers.
 */
public class DrawingLayer {

    /** The layer every ordinary drawing pass paints. */
    public static final DrawingLayer DEFAULT = new DrawingLayer("default");

    private final String name;

    /**
     * equals is not overridden, so layers with the same name are still distinct.
     */
    public DrawingLayer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
