/*
 * Change listener kept on bound properties; unbind detaches it from them.
 */
package com.zalvevio.api.clc.gui.binding;

import javax.swing.event.ChangeListener;

public interface Binding extends ChangeListener {
	public void unbind();
}
