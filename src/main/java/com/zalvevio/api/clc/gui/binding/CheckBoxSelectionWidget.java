/*
 * Ties a JCheckBox to a Boolean selected-item property in both directions: ticking the box sets
 * the property, and setting the property ticks or clears the box.
 */
package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/** A check box bound to a boolean property. */
public class CheckBoxSelectionWidget extends AbstractSelectionWidget<Boolean> {

    private final JCheckBox checkBox;

    public static CheckBoxSelectionWidget create(WidgetId widgetId) {
        return new CheckBoxSelectionWidget(widgetId);
    }

    private CheckBoxSelectionWidget(WidgetId widgetId) {
        super(widgetId, Boolean.class);
        checkBox = new JCheckBox(widgetId.name);
        checkBox.setName(widgetId.id);
        checkBox.setToolTipText(widgetId.description);
        registerComponent(checkBox);
        final ItemBinding binding = new ItemBinding() {
            private boolean suppress = false;

            public void stateChanged(ChangeEvent e) {
                if (suppress) {
                    return;
                }
                // The flag stops the echo: setSelected can fire an item event, which would
                // otherwise write the property again and notify its listeners a second time.
                suppress = true;
                checkBox.setSelected(Boolean.TRUE.equals(selectedItemProperty.getValue()));
                suppress = false;
            }

            public void itemStateChanged(ItemEvent e) {
                if (suppress) {
                    return;
                }
                suppress = true;
                selectedItemProperty.setValue(checkBox.isSelected());
                suppress = false;
            }

            public void unbind() {
                throw new UnsupportedOperationException();
            }
        };
        // The property takes the box's initial state before the binding is attached, so no
        // listener runs yet; a null property value later shows as an unticked box.
        selectedItemProperty.setValue(checkBox.isSelected());
        selectedItemProperty.addChangeListener(binding);
        checkBox.addItemListener(binding);
    }

    public JComponent getComponent() {
        return checkBox;
    }

    @Override
    public boolean componentIncludesName() {
        return true;
    }
}
