/*
 * Holds a widget's id and its enabled and visible properties, both true at the start, and lets
 * subclasses tie their Swing components to those properties through registerComponent.
 */
package com.zalvevio.api.clc.gui.binding;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A widget with its id and enabled and visible properties, which the registered components follow. */
public abstract class AbstractWidget implements Widget {

    private final WidgetId widgetId;
    private final Property<Boolean> enabledProperty = new DefaultProperty<Boolean>("enabled", Boolean.class, Boolean.TRUE);
    private final Property<Boolean> visibleProperty = new DefaultProperty<Boolean>("visible", Boolean.class, Boolean.TRUE);

    protected AbstractWidget(WidgetId widgetId) {
        this.widgetId = widgetId;
    }

    public WidgetId getWidgetId() {
        return widgetId;
    }

    public String getName() {
        return widgetId.name;
    }

    public String getDescription() {
        return widgetId.description;
    }

    public Property<Boolean> getEnabledProperty() {
        return enabledProperty;
    }

    public Property<Boolean> getVisibleProperty() {
        return visibleProperty;
    }

    /** Makes a component follow the enabled and visible properties of this widget. */
    protected void registerComponent(final JComponent component) {
        // The component takes the present values first, because the listeners added below react
        // only to later changes; a null value counts as false.
        component.setEnabled(Boolean.TRUE.equals(enabledProperty.getValue()));
        component.setVisible(Boolean.TRUE.equals(visibleProperty.getValue()));
        // Each call adds two listeners and none are removed here, so a component registered twice
        // is updated twice and stays tied to this widget.
        enabledProperty.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                component.setEnabled(Boolean.TRUE.equals(enabledProperty.getValue()));
            }
        });
        visibleProperty.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                component.setVisible(Boolean.TRUE.equals(visibleProperty.getValue()));
            }
        });
    }

    /**
     * A plain widget is its own single atom, returned in an immutable list.
     */
    public List<Widget> getAtoms() {
        return Collections.<Widget>singletonList(this);
    }

    public boolean componentIncludesName() {
        return false;
    }
}
