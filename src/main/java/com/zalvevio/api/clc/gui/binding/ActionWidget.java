package com.zalvevio.api.clc.gui.binding;

import javax.swing.Action;

/** A widget that performs an action, which may be exchanged through its property. */
public interface ActionWidget extends Widget {

    /**
     * Holds the action itself, so its listeners hear when another action replaces it.
     */
    Property<Action> getActionProperty();
}
