package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * How overlapping features are spread: piled, side by side, or with white space between ranks.
 */
public enum FeatureSpreadMode {
    PILED(0.0), SIDE_BY_SIDE(1.0), SPACED(2.0);

    private final double offset;

    FeatureSpreadMode(double offset) {
        this.offset = offset;
    }

    /** The spread between feature ranks, in feature heights. */
    public double getOffset() {
        return offset;
    }
}
