package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;

public interface WizardSaveStepBuilder extends WizardGroupBuilder{
    /**
     * Get the corresponding wizard state.
     * @return The state.
     */
    public WizardState getState();
    /**
     * @return The created WizardStepModel.
     */
    public AlgoSaveWizardStepModel finish();
}
