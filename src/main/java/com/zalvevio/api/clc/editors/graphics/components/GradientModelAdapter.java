/*
 * Gives empty bodies for every GradientModelListener callback, so subclasses override only the
 * events they need.
 */
package com.zalvevio.api.clc.editors.graphics.components;

public abstract class GradientModelAdapter implements GradientModelListener {

	public void stringsChanged() {
	}

	public void gradientChanged() {
	}

	public void limitChanged() {
	}

	public void changeStarting() {
	}

	public void changeEnding() {
	}

}
