package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;

import java.util.Set;

/**
 * Represents the state of a Wizard for a step of the wiard. Sub steps should not create new objects of this type,
 * but  such objects may be returned by subsequent calls to the parseKeysInto method of a WizardWidget.
 * All methods of this state are intended to be called by a DefaultWizardStepBuilder or WizardGroupBuilder backing
 * the wizard.
 * @see com.zalvevio.api.clc.gui.wizard.WizardState
 * @see com.zalvevio.api.clc.gui.wizard.WizardWidget
 * @see com.zalvevio.api.clc.gui.wizard.WizardBuilder
 * @see com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder
 * @see com.zalvevio.api.clc.gui.wizard.WizardStepBuilder
 */
public interface WizardState{
    /**
     * Get the model backing the current step. Should be used to create custom constraints.
     * @return The backing model.
     */
    public AlgoWizardStepModel getStepModel();
    /**
     * @return Key value pairs for the wizard widgets added.
     */
    public AlgoParameters getParameters();
    /**
     * @return Names of standard keys the wizard widgets does not use.
     */
    public Set<String> getIgnoredKeys();
    /**
     * To be called by WizardWidgets when their data model is changed modifying the parameters object.
     */
    public void widgetChanged( WizardWidget widget );
    /**
     * Used by the wizard client building mechanism to change the enabledment state.
     * @return Disabled or enabled
     */
    public boolean isEnabled();

	/**
	 * Enable the widget when the source returns true.
     * @param source to decide if this object is enabled.
	 */
	public WizardState enabledWhen(Source<Boolean> source);
}
