package com.zalvevio.api.clc.gui.binding;

/**
 * Extension of the Widget interface that defines a widget for text editing.
 * 
 */
public interface TextWidget extends Widget {

	
	/**
	 * Extract a property for reading and modification of the contents of the widget wrapped in this interface.
	 * 
	 * @return A {@link Property} for String.class.
	 */
	public Property<String> getTextProperty();
}
