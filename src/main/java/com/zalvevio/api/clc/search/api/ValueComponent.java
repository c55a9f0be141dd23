package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;

/**
 * A value component for presentation to the user and a way of retriving the chosen value.
 * 
 */
public interface ValueComponent {

	public abstract JComponent getComponent();

	public abstract String getValue();

	/**
	 * Sets the value to the internal component.
	 * @param value the value to set
	 */
	public abstract void setValue(String value);

}
