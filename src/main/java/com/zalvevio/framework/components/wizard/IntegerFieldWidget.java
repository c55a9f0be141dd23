/*
 * Parses the field's text into the integer parameter and checks it against the key's optional
 * bounds; bad input goes to the error handler instead of being stored.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.free.algorithm.wizard.InputError;

/** A field for a whole number between the parameter's minimum and maximum. */
final class IntegerFieldWidget extends TextFieldWidget {

    private final IntegerKey integerKey;

    IntegerFieldWidget(WizardState state, IntegerKey key) {
        super(state, key);
        this.integerKey = key;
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
                integerKey.put(null);
            }
            return;
        }
        int value;
        try {
            // parseInt also rejects decimals such as 2.5 and numbers beyond the int range, and
            // both are reported as not a whole number.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            errorHandler.put(InputError.createIllegalInputError(key.getShortDescription() + ": " + text + " is not a whole number", field));
            return;
        }
        Integer min = integerKey.getMin();
        Integer max = integerKey.getMax();
        // With min 1 and max 10, the text 12 reports "12 is outside 1..10"; a missing bound shows
        // as empty.
        if (min != null && value < min || max != null && value > max) {
            errorHandler.put(InputError.createIllegalInputError(key.getShortDescription() + ": " + value + " is outside " + (min == null ? "" : min) + ".." + (max == null ? "" : max), field));
            return;
        }
        integerKey.put(value);
    }
}
