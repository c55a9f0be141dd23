/*
 * Parses the field's text into the double parameter and checks it against the key's optional
 * bounds; bad input goes to the error handler instead of being stored.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.free.algorithm.wizard.InputError;

/** A field for a number between the parameter's minimum and maximum. */
final class DoubleFieldWidget extends TextFieldWidget {

    private final DoubleKey doubleKey;

    DoubleFieldWidget(WizardState state, DoubleKey key) {
        super(state, key);
        this.doubleKey = key;
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler) {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            if (key.isMandatory()) {
                super.updateParameters(errorHandler);
            } else {
                // An empty optional field clears the parameter, while an empty mandatory one is
                // left to the base widget.
                doubleKey.put(null);
            }
            return;
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            errorHandler.put(InputError.createIllegalInputError(key.getShortDescription() + ": " + text + " is not a number", field));
            return;
        }
        Double min = doubleKey.getMin();
        Double max = doubleKey.getMax();
        // NaN is rejected because parseDouble accepts the text NaN and NaN fails every comparison.
        // With min 0 and max 1, the text 1.5 reports "1.5 is outside 0.0..1.0"; a missing bound
        // shows as empty.
        if (Double.isNaN(value) || min != null && value < min || max != null && value > max) {
            errorHandler.put(InputError.createIllegalInputError(key.getShortDescription() + ": " + text + " is outside " + (min == null ? "" : min) + ".." + (max == null ? "" : max), field));
            return;
        }
        doubleKey.put(value);
    }
}
