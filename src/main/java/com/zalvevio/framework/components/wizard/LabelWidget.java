/*
 * Shows text taken from a source each time the widget is updated. It reports the unique names of
 * the given keys as the parameters it shows, and it never writes a parameter.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;

/** A label whose text comes from a source, shown again when the parameters it shows change. */
final class LabelWidget implements WizardWidget {

    private final WizardState state;
    private final JLabel label = new JLabel();
    private final Source<String> text;
    private final Set<String> keys = new HashSet<String>();

    LabelWidget(WizardState state, String name, Source<String> text, Set<Key<?>> keys) {
        this.state = state;
        this.text = text;
        label.setName(name);
        for (Key<?> key : keys) {
            // Only the unique names are kept, so keys that share a unique name count once.
            this.keys.add(key.getUniqueKey());
        }
    }

    public void addTo(WizardWidgetContainer container) {
        container.add(label, WizardWidgetContainer.Modifier.HORZ_EXPAND);
    }

    public void updateWidget() {
        label.setEnabled(state.isEnabled());
        // The source is asked again on every update rather than once when the widget is built.
        label.setText(text.get());
    }

    public void updateParameters(WizardErrorHandler errorHandler) {
    }

    public Set<String> getParameterKeys() {
        return keys;
    }
}
