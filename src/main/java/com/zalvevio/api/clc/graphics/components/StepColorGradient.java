/*
 * Maps a fraction to one of several flat colors, switching at boundary positions; n colors need
 * n-1 boundaries in ascending order.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.util.Arrays;

/** 
 * A gradient, where the color changes instantly when crossing the limit between two color ranges.
 */
public class StepColorGradient implements ColorGradient 
{
    private Color[] colors;
    private float[] positions;
    public StepColorGradient(Color color1, Color color2) {
        this(new Color[]{color1, color2});
    }
    public StepColorGradient(Color[] colors) {
        this(colors, null);
    }
    public StepColorGradient(Color[] colors, float[] positions) {
        this.colors = colors;
        if (positions == null) {
            this.positions = getPositions(colors.length);
        } else {
            this.positions = positions;
        }
    }
    private float[] getPositions(int length) {
        float[] result = new float[length-1];
        for (int i=0;i<length-1;i++) {
            // For example, three colors get boundaries 1/3 and 2/3.
            result[i] = ((float)i+1)/(float)length;
        }
        return result;
    }
    public Color getColor(float fraction) {
        // The insertion point counts the boundaries below the fraction, so 0.5 gives colors[1]. An
        // exact hit on a boundary returns the color below it.
        int index = Arrays.binarySearch(positions, fraction);
        if (index < 0) {
            index = -(index+1);
        }
        return colors[index];
    }
}
