package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardState;

/** What a widget group needs of the step it is built into. */
interface ExtendedStepBuilder {

    WizardState getState();

    /**
     * Constraints added to a group are kept by the step.
     */
    void addConstraint(WizardConstraint constraint);
}
