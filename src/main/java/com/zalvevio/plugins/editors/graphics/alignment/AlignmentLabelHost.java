package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * A node with name labels left of its rows; the leftmost label offset tells how much room they need.
 */
public interface AlignmentLabelHost {

    /**
     * This is zero or less. The more negative it is, the more room the labels need to the left of
     * the anchor.
     */
    double getMinLabelOffset();
}
