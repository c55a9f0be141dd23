/*
 * Single-method mapping from a float progress value to a color.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;

public interface ColorGradient {
    Color getColor(float partDone);
}
