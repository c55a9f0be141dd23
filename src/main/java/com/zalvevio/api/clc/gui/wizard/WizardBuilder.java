package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.Set;

/**
 * Build step for a wizard. A wizard will in this case consist of a chain of these builders.
 * These build objects are only intended for use in a top down direction: Once a default builder
 * is created, new objects may be prepended, but not extended. The corresponding first step firstStep is
 * passed to the displaying mechanism. The following methods of this interface are designed to enable user
 * wizards to be extended runtime. The methods take two WizardBuilders in to the ends of the chain.
 * @see com.zalvevio.api.clc.gui.wizard.WizardPrepender
 */

public interface WizardBuilder {
    /**
     * Prepend a new wizard step. 
     * @param model The firstStepModel
     */
    public void prependPreBuiltStep( ClcWizardStepModel model );
    /**
     * Prepend a new wizard step
     * @param title Title
     * @param groupNameKey Name of the first group. Keys should be on the form alg_step_stepid, where stepid is the unique id for this step.
     * @return The created WizardStepBuilder.
     */
    public WizardStepBuilder prependStep(String title, String groupNameKey);
    /**
     * Prepend a new subwizard to the current step chain.
     * @param prepender Creates the subwizard
     * @param factory Factory for creating widgets
     */
    public void prepend(WizardPrepender prepender, WizardContentsFactory factory);
    /**
     * Create a new WizardBuilder containing the current KeyedParameters and initial wizard step.
     * @return A clone object.
     */
    public WizardBuilder fork();
    /**
     * Prepend a new join step at the end of the current step chain. The returned object may be used to add groups to this step.
     * This step is responsible for joining all the given JoinedStepModel chains and append their final values to the KeyedParameters of this WizardBuilder.
     * @param title The title of the step
     * @param groupNameKey Name of the first group. Keys should be on the form alg_step_stepid, where stepid is the unique id for this step.
     * @param combiner Responsible for the joining.
     * @param joinedBuilders Join objects created by the fork method of this class.
     * @return Builder for the join step.
     */
    public WizardStepBuilder prependJoiningStep( String title, String groupNameKey, Source<WizardBuilder> combiner, WizardBuilder ... joinedBuilders );
    /**
     * Get the shared parameters containing KeyedPatameters values for all steps.
     * @return A map backed KeyedParameters object.
     */
    public AlgoParameters getParameters();
    /**
     * Get the shared ignored key set.
     * @return The set
     */
    public Set<String> getIgnoredKeys();
    /**
     * Get the first step of the step chain.
     */
    public ClcWizardStepModel getFirstStep();
}
