package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.Color;
import java.io.Serializable;

/**
 * Information specifying if a given feature type should be shown and in which color.
 *
 */
public class ShowInfo
    implements Serializable
{
    private static final long serialVersionUID = -6022762348908019218L;
    public boolean shouldShow;
    /**
     * @return Whether to show on this view
     */
    public boolean isShouldShow() {
        return shouldShow;
    }
    /**
     * @param shouldShow Whether to show on this view
     */
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }
    public Color color;
    
    /**
     * @return The color to use on this view when rendering this data
     */
    public Color getColor() {
        return color;
    }
    /**
     * @param color The color to use on this view when rendering this data
     */
    public void setColor(Color color) {
        this.color = color;
    }
    
    public ShowInfo() {
        this(false, FeatureShowModel.DEFAULT_COLOR);
    }
    
    /**
     * Create ShowInfo with a given show property and an associated color
     */
    public ShowInfo(boolean shouldShow, Color color) {
        this.shouldShow = shouldShow;
        this.color = color;
    }
}
