package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardConstraint;

import java.util.ArrayList;

/** The constraints between the parameters of a wizard step. */
class ConstraintList extends ArrayList<WizardConstraint> {

    /**
     * Changing this makes previously serialized lists of this type unreadable.
     */
    private static final long serialVersionUID = 1L;
}
