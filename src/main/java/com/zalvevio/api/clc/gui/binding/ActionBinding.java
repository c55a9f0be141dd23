package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ActionListener;

/** A binding between a property and a component that reports its changes as actions. */
public interface ActionBinding extends Binding, ActionListener {
}
