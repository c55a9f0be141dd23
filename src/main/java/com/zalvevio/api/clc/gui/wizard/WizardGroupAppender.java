package com.zalvevio.api.clc.gui.wizard;

/**
 * To be implemented by participants in adding widgets to a wizard.
 */

public interface WizardGroupAppender {
    /**
     * Called by the wizard mechanism to populate the user interface.
     * @param toBuilder Builder for adding widgets.
     * @param parameters The shared parameter object.
     * @param factory The ui factory for components.
     */
    public void append( WizardGroupBuilder toBuilder, WizardState parameters, WizardContentsFactory factory );
}
