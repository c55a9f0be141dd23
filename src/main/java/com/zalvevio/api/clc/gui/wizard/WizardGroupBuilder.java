package com.zalvevio.api.clc.gui.wizard;

/**
 * Appender for groups within a WizardStep. These methods calls may be used to appending widgets.
 */

public interface WizardGroupBuilder {
    /**
     * Add a widget to the current group.
     * @param toAppend The widget of the current group.
     */
    public void appendWidget( WizardWidget toAppend );
    /**
     * Add a constraint to the current group.
     * @param toAppend The constraint to add.
     */
    public void addConstraint( WizardConstraint toAppend );
    /**
     * Add a sub group.
     * @param appender The appender that builds the sub group
     * @param parameters The shared parameter object.
     * @param factory The ui factory for components.
     */
    public void append(WizardGroupAppender appender, WizardState parameters,  WizardContentsFactory factory);
    /**
     * Increase indention after appending this step.
     */
    public void increaseIndent();
    /**
     * Decrease indention after appending this step.
     */
    public void decreaseIndent();

    /**
     * Appends a horizontal filling separator line.
     */
    public void appendUnrelated();
}
