package com.zalvevio.api.clc.gui.binding;

public interface BindingConditional<T> {

	/**
	 * @param source the originating property 
	 * @param target the property that would receive changes
	 * 
	 * @return
	 *     True iff it is deemed okay to propagate changes from
	 *      source to target.
	 */
	public boolean proceed(Property<T> source, Property<T> target);
}
