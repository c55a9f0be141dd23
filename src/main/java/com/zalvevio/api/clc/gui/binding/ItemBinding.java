package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ItemListener;

/**
 * This handles events from components such as check boxes where an
 * internal value is affected by the selection.
 */
public interface ItemBinding extends Binding, ItemListener {
}
