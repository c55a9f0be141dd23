package com.zalvevio.api.clc.gui.binding;

/** A widget for choosing a value; the chosen value is its selected item property. */
public abstract class AbstractSelectionWidget<T> extends AbstractWidget implements SelectionWidget<T> {

    protected final Property<T> selectedItemProperty;

    protected AbstractSelectionWidget(WidgetId widgetId, Class<T> type) {
        super(widgetId);
        // The property takes the widget id as its name, the same id the component is named by.
        selectedItemProperty = new DefaultProperty<T>(widgetId.id, type);
    }

    public Property<T> getSelectedItemProperty() {
        return selectedItemProperty;
    }
}
