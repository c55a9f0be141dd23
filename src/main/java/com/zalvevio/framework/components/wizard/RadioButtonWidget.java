/*
 * Binds one radio button to one constant of an enum parameter, with the widgets for one key
 * sharing a ButtonGroup. updateWidget selects the button whose constant the key holds, and
 * updateParameters writes the constant only from the selected button.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/** A radio button for one value of an enumerated parameter. */
final class RadioButtonWidget<E extends Enum<E>> extends KeyedWidget<EnumKey<E>> {

    private final JRadioButton button;
    private final E value;

    RadioButtonWidget(final WizardState state, EnumKey<E> key, E value, String displayName, String description, String name, ButtonGroup group) {
        super(state, key);
        this.value = value;
        button = new JRadioButton(displayName);
        button.setName(name);
        button.setToolTipText(StringTools.getTooltipText(description));
        group.add(button);
        button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only selection is reported. When the group moves the selection, the button that
                // loses it also fires DESELECTED, and reporting that as well would notify the
                // state twice for one change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    state.widgetChanged(RadioButtonWidget.this);
                }
            }
        });
    }

    public void addTo(WizardWidgetContainer container) {
        container.add(button, WizardWidgetContainer.Modifier.NORMAL);
    }

    public void updateWidget() {
        button.setEnabled(state.isEnabled());
        // Enum constants are single instances, so == is enough to compare them.
        button.setSelected(value == key.get());
    }

    public void updateParameters(WizardErrorHandler errorHandler) {
        if (button.isSelected()) {
            key.put(value);
        }
    }
}
