/*
 * Callbacks for label-string, gradient and limit changes, and for the start and end of a drag.
 */
package com.zalvevio.api.clc.editors.graphics.components;

public interface GradientModelListener {

	void stringsChanged();
	void gradientChanged();
	void limitChanged();
	void changeStarting();
	void changeEnding();
	
}
