/*
 * Receives bindings and extends Cleanupable; NULL discards every added binding and its cleanup
 * does nothing.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.misc.Cleanupable;

public interface BindingManager extends Cleanupable {

	public void add(Binding tl);

	public static final BindingManager NULL = new BindingManager() {
		public void add(Binding tl) {}
		public void cleanup() {}
	};
}
