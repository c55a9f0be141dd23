package com.zalvevio.api.clc.gui.wizard;

import java.util.Set;

/**
 * Represents constraints between the parameters added to a step.
 * The method checkValidity should be called by the parsing method ParseKeysInto method of a WizardState.
 * Constraints are added using the addConstraint method of a WizardGroupStateBuilder or WizardStepStateBuilder
 * and should return true if it is possible to continue by clicking next, a status line may be supplied to guide the user.
 * A constraint may depend on keys widgets belonging to one or more steps, but all constraints
 * must be added by the WizardGroupStateBuilder or WizardStepStateBuilder belonging to the last step in the constraint.
 * A constraint that belong to a group should therefore be added to the a groups last step.
 * @see com.zalvevio.api.clc.gui.wizard.WizardState
 * @see com.zalvevio.api.clc.gui.wizard.WizardContentsFactory
 */
public interface WizardConstraint {
    /**
     * Check if it is okay to continue. Problems are reported to the given error handler.
     * @param errorHandler Receives a description of the problem if the connected widgets might not be used as input.
     */
    public void checkValidity( WizardErrorHandler errorHandler );
    /**
     * List the parameters used by this constraint.
     * @return A set containing the parameter keys.
     */
    public Set<String> getParameterKeys();
}
