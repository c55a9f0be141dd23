package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * How overlapping features are spread: drawn over each other, piled in rows, or in rows with
 * white space between.
 */
public enum FeatureSpreadMode {
    /**
     * OVERLAPPING has offset 0, so every rank is drawn in the same place; SPACED leaves 6 pixels
     * more than PILED.
     */
    OVERLAPPING(0.0), PILED(12.0), SPACED(18.0);

    private final double offset;

    FeatureSpreadMode(double offset) {
        this.offset = offset;
    }

    /** The distance between feature ranks, in pixels. */
    public double getOffset() {
        return offset;
    }
}
