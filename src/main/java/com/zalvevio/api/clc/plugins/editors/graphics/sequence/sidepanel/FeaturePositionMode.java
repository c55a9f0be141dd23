package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Where piled features are drawn in their allocated space: on the sequence, or in its first or
 * second half.
 */
public enum FeaturePositionMode {
    /**
     * The two halves each take one half of the allocated space.
     */
    ON_SEQUENCE, FIRST_HALF, SECOND_HALF
}
