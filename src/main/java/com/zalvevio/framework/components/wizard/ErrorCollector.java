/*
 * Gathers the input errors that a wizard step's widgets report while updating parameters, in the
 * order they are reported.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.util.ArrayList;
import java.util.List;

/** Collects the input errors found in a wizard step. */
class ErrorCollector implements WizardErrorHandler {

    private final List<InputError> errors = new ArrayList<InputError>();

    public void put(InputError error) {
        errors.add(error);
    }

    public List<InputError> getErrors() {
        // Returns a copy, so callers cannot change the collected errors.
        return new ArrayList<InputError>(errors);
    }

    public int getErrorCount() {
        return errors.size();
    }

    public int errorCount() {
        return getErrorCount();
    }
}
