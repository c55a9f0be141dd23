package com.zalvevio.api.clc.gui.binding;

/**
 * Interface for wrappings of UI components that are capable of allowing
 * selections to be made among one or more values of type <code>T</code>.
 *
 * @param <T> type of selected item
 */
public interface SelectionWidget<T> extends Widget {
    /**
     * @return property for selected item
     */
    Property<T> getSelectedItemProperty();
}
