package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.Color;

/**
 * Which feature types are shown, and in which colour.
 */
public interface FeatureShowModelIF {

    /**
     * FeatureShowModel answers false for a type it has never seen.
     */
    boolean shouldShow(String type);

    Color getColor(String type);
}
