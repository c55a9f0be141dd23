package com.zalvevio.api.clc.gui.wizard;

/**
 * Builder for WizardSteps. These methods calls may be used to add groups to a wizard step.
 */

public interface WizardStepBuilder{
    /**
     * Get the corresponding wizard state.
     * @return The state.
     */
    public WizardState getState();
    /**
     * Create a group with the given title.
     * @param title Title to be displayed on the step, or null for no displayed title
     * @return The new group builder
     */
    public WizardGroupBuilder appendGroup( String title );
    /**
     * Add a step constraint.
     * @param toAdd The constraint
     */
    public void addConstraint( WizardConstraint toAdd );
    /**
     * Add a subbuilder.
     * @param appender The appender that creates the sub content.
     * @param factory The ui factory for widgets
     */
    public void append( WizardStepAppender appender, WizardContentsFactory factory );
}
