/*
 * Binds a check box to a parameter key that takes one of two values. updateWidget checks the box
 * when the key holds the selected value, updateParameters writes the selected or the unselected
 * value back, and each toggle tells the wizard state that the widget changed.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/** A check box that puts one value in a parameter when checked and another when not. */
final class CheckBoxWidget<T> extends KeyedWidget<Key<T>> {

    private final JCheckBox checkBox;
    private final T selectedValue;
    private final T unselectedValue;

    CheckBoxWidget(final com.zalvevio.api.clc.gui.wizard.WizardState state, Key<T> key, T selectedValue, T unselectedValue) {
        super(state, key);
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
        checkBox = new JCheckBox(key.getShortDescription());
        checkBox.setName(key.getUniqueKey());
        checkBox.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        checkBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Fires on both checking and unchecking, so the state hears of every toggle.
                state.widgetChanged(CheckBoxWidget.this);
            }
        });
    }

    public void addTo(WizardWidgetContainer container) {
        container.add(checkBox, WizardWidgetContainer.Modifier.NORMAL);
    }

    public void updateWidget() {
        checkBox.setEnabled(state.isEnabled());
        T value = key.get();
        // Any other value, null or the unselected value included, leaves the box unchecked; null
        // is tested first because equals is called on the key's value.
        checkBox.setSelected(value != null && value.equals(selectedValue));
    }

    public void updateParameters(WizardErrorHandler errorHandler) {
        key.put(checkBox.isSelected() ? selectedValue : unselectedValue);
    }
}
