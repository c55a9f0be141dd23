/*
 * Receives the slider's start value on each move, plus begin/end notices.
 */
package com.zalvevio.api.clc.editors.graphics.components;

public interface DoubleSliderListener
{
	public void limitChanged(float pos);

	public void changeStarting();

	public void changeEnding();
}
