/*
 * Binds one Swing text field to a parameter key. updateWidget copies the key's text form into the
 * field. updateParameters writes the trimmed field text back through putString and reports a
 * missing mandatory value, or text the key rejects, to the error handler. Every document edit
 * notifies the shared wizard state, except the edits updateWidget makes itself.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field for a parameter, read and written through the parameter's text form; text the
 * parameter does not take is an error.
 */
class TextFieldWidget extends KeyedWidget<Key<?>> {

    protected final JTextField field;
    /**
     * True only while updateWidget sets the text, so that the document events this causes are not
     * reported as user input.
     */
    private boolean updating = false;

    TextFieldWidget(final WizardState state, Key<?> key) {
        super(state, key);
        field = new JTextField(12);
        field.setName(key.getUniqueKey());
        field.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        // Insert, remove and attribute changes of the document all count as a change of the
        // widget.
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    private void changed() {
        if (!updating) {
            state.widgetChanged(this);
        }
    }

    public void addTo(WizardWidgetContainer container) {
        container.addLabeled(key.getShortDescription(), field, WizardWidgetContainer.Modifier.HORZ_EXPAND);
    }

    public void updateWidget() {
        field.setEnabled(state.isEnabled());
        String text = key.getString();
        // A key with no value shows as an empty field instead of failing on null.
        if (text == null) {
            text = "";
        }
        // An unchanged text is not set again, which spares a round of document events.
        if (!text.equals(field.getText())) {
            updating = true;
            try {
                field.setText(text);
            } finally {
                updating = false;
            }
        }
    }

    public void updateParameters(WizardErrorHandler errorHandler) {
        String text = field.getText().trim();
        // Only a mandatory key rejects blank text here; for an optional key the empty string still
        // goes to putString, and the key decides what blank means.
        if (text.length() == 0 && key.isMandatory()) {
            errorHandler.put(InputError.createMissingInputError(key.getShortDescription() + ": a value is needed", field));
            return;
        }
        try {
            key.putString(text);
        } catch (RuntimeException e) {
            errorHandler.put(InputError.createIllegalInputError(key.getShortDescription() + ": " + text + " is not a valid value", field));
        }
    }
}
