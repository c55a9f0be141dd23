/*
 * Shows a fixed list of values for one key as a Swing combo box, with each value labelled by the
 * given mapper. The constructor wraps each value in list order and rejects duplicates, and
 * selecting an item notifies the wizard state. updateWidget shows the key's current value in the
 * box and fails if that value is not one of the listed items. updateParameters writes the selected
 * item's value back to the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

final class ComboWidget<T> extends KeyedWidget<Key<T>> {
    private final JComboBox comboBox;
    private final Map<T, ComboItem<T>> itemsByValue;
    
    /**
     * Message parts for the exceptions below: index 0 for an unlisted key value, and 1 and 2
     * around the duplicate value in the duplicate-item error.
     */
    private static final String[] messages = {
        "".intern(),
        "".intern(),
        "".intern(),
    };

    ComboWidget(final WizardState state, final Key<T> key, final List<T> items, final Mapper<T,String> descriptions) {
        super(state, key);
        // A LinkedHashMap keeps the caller's list order for the combo box and lets updateWidget
        // find the wrapper for a value.
        this.itemsByValue = new LinkedHashMap<T, ComboItem<T>>(items.size());
        for (T i : items) {
            // A repeated value would otherwise replace the earlier map entry and silently drop an
            // item.
            if (itemsByValue.containsKey(i))
                throw new IllegalArgumentException(messages[1] + i + messages[2] + items);
            itemsByValue.put(i, new ComboItem<T>(i, descriptions.getMappingOf(i)));
        }
        // The box holds ComboItem wrappers rather than the raw values, so it displays their
        // labels.
        comboBox = new JComboBox(itemsByValue.values().toArray());
        comboBox.setName(key.getUniqueKey());
        comboBox.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // A selection change also fires DESELECTED for the previous item, so filtering on
                // SELECTED sends one notification per change.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    state.widgetChanged(ComboWidget.this);
                }
            }
        });
    }
    
    @Override
    public void addTo(final WizardWidgetContainer container) {
        container.addLabeled(key.getShortDescription(), comboBox, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget() {
        comboBox.setEnabled(state.isEnabled());
        // The lookup uses the value's equals and hashCode, so the key's value must equal one of
        // the listed items.
        ComboItem selected = itemsByValue.get(key.get());
        if (selected == null)
            throw new IllegalStateException(messages[0] + key.get());
        comboBox.setSelectedItem(selected);
    }

    @Override
    public void updateParameters(final WizardErrorHandler errors) {
        key.put(((ComboItem<T>) comboBox.getSelectedItem()).value);
    }
    
    /**
     * Pairs a value with its description; toString returns the label because the combo box's
     * default renderer shows each item's toString.
     */
    private static final class ComboItem<T> {
        final T value;
        final String label;
        public ComboItem(T value, String label) {
            this.value = value;
            this.label = label;
        }
        @Override
        public String toString() {
            return label;
        }
    }

}
