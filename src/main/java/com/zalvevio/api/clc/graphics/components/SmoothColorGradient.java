/*
 * Builds a color gradient by linear interpolation between control colors at sorted positions. It
 * precomputes 100 opaque samples at construction, so a lookup is just an array index.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.util.Arrays;

/** 
 * A gradient, where the color is added based on averaging colors of the closest two control points
 */
public class SmoothColorGradient implements ColorGradient {
	private Color[] colors;
	private Color[] savedColors;
	private float[] positions;
	public SmoothColorGradient(Color color1, Color color2) {
		this(new Color[]{color1, color2});
	}
	public SmoothColorGradient(Color[] colors) {
		this(colors, null);
	}
	public SmoothColorGradient(Color[] colors, float[] positions) {
		this.colors = colors;
		if (positions == null) {
			this.positions = getPositions(colors.length);
		} else {
			this.positions = positions;
		}
		savedColors = new Color[100];
		for (int i=0;i<savedColors.length;i++) {
			// Sample i sits at i/99, so the first sample is at 0 and the last at 1.
			savedColors[i] = getColorLocal((float)i/((float)savedColors.length-1));
		}
	}
	private float[] getPositions(int length) {
		float[] result = new float[length];
		if (length == 1) {
			result[0] = 0;
		} else {
			for (int i=0;i<length;i++) {
				result[i] = (float)i/((float)length-1);
			}
		}
		return result;
	}
	public Color getColor(float fraction) {
		// Picks a sample by floor(fraction*100), clamped to 0..99. For example, 0.5 gives sample
		// 50, and 1.0 gives 100, which is clamped to 99.
		int frac = (int)Math.floor(fraction*savedColors.length);
		if (frac < 0) {
			frac = 0;
		}
		if (frac >= savedColors.length) {
			frac = savedColors.length-1;
		}
		return savedColors[frac];
	}
	private Color getColorLocal(float fraction) {
		// binarySearch needs positions in ascending order. An exact hit returns that color, and
		// fractions outside the range take the end color.
		int index = Arrays.binarySearch(positions, fraction);
		if (index >= 0) {
			return colors[index];
		}
		index = -(index+1);
		if (index == 0) {
			return colors[0];
		} else if (index == colors.length) {
			return colors[colors.length-1];
		}
		// This is the weight of the lower color. For example, positions 0 and 1 with fraction 0.25
		// give 0.75.
		float frac = (positions[index] - fraction)/(positions[index]-positions[index-1]);
		return blend(colors[index-1],colors[index], frac);
	}
	private Color blend(Color color1, Color color2, float weight1) {
		float[] comps1 = color1.getColorComponents(null);
		float[] comps2 = color2.getColorComponents(null);
		float weight2 = 1f - weight1;
		// The result is built from RGB only, so any alpha in the control colors is dropped.
		return new Color(comps1[0]*weight1+comps2[0]*weight2, comps1[1]*weight1+comps2[1]*weight2, comps1[2]*weight1+comps2[2]*weight2);
	}
}
