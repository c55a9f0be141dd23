package com.zalvevio.api.clc.gui.binding;

import java.util.List;

import javax.swing.JComponent;

/** A piece of user interface bound to properties: it is enabled and visible as its properties say. */
public interface Widget {

    /**
     * The check box takes the id as its component name and the name as its label.
     */
    WidgetId getWidgetId();

    JComponent getComponent();

    Property<Boolean> getEnabledProperty();

    Property<Boolean> getVisibleProperty();

    /** The widgets this one is built from; a simple widget is its own only atom. */
    List<Widget> getAtoms();

    /** Whether the component shows the widget's name itself, so no label is needed beside it. */
    boolean componentIncludesName();
}
