package com.zalvevio.api.clc.gui.wizard;

/**
 * To be implemented by participants in adding step to a wizard.
 */

public interface WizardStepAppender {
    /**
     * Called by the wizard mechanism to populate the user interface.
     * @param toBuilder Builder for creating groups
     * @param factory The ui factory for widgets
     */
    public void append(WizardStepBuilder toBuilder, WizardContentsFactory factory);
}
