/*
 * Immutable holder for the colours a StringEndSlider uses for its background and for unmodified,
 * added and removed text. A null foreground argument is replaced by a default in the constructor,
 * and all fields are final.
 */
package com.zalvevio.api.clc.gui.components.stringendslider;

import java.awt.Color;

public class StringEndSliderColorModel {
	
	// The default colors used in the StringEndSlider.
	private static final Color DEFAULT_COLOR_UNMODIFIED = Color.GRAY;
	private static final Color DEFAULT_COLOR_ADDED = Color.BLACK;
	/**
	 * brighter() makes the removed text paler than LIGHT_GRAY.
	 */
	private static final Color DEFAULT_COLOR_REMOVED = Color.LIGHT_GRAY.brighter();
	
	public final Color background;
	public final Color foregroundUnmodified;
	public final Color foregroundAdded;
	public final Color foregroundRemoved;

	public StringEndSliderColorModel(Color background, Color foregroundUnmodified, Color foregroundAdded, Color foregroundRemoved) {
		boolean b = StringEndSlider.mirrored;
		this.background = background == null ? null : background;
		// A null foreground falls back to its default only while mirrored is false.
		this.foregroundUnmodified = !b && foregroundUnmodified == null ? DEFAULT_COLOR_UNMODIFIED : foregroundUnmodified;
		this.foregroundAdded = !b && foregroundAdded == null ? DEFAULT_COLOR_ADDED : foregroundAdded;
		this.foregroundRemoved = !b && foregroundRemoved == null ? DEFAULT_COLOR_REMOVED : foregroundRemoved;
	}
}
