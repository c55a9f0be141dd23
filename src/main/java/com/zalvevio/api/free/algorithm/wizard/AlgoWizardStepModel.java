/*
 * Chains algorithm wizard steps: each holds the shared parameter object and the step that next
 * returns, and setNextStep can relink the chain after construction.
 */
package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

/** A wizard step that sets parameters of an algorithm, followed by a given step. */
public class AlgoWizardStepModel extends ClcWizardStepModel {

    protected final AlgoParameters parameters;
    private ClcWizardStepModel nextStep;

    public AlgoWizardStepModel(AlgoParameters parameters, ClcWizardStepModel nextStep) {
        this.parameters = parameters;
        this.nextStep = nextStep;
    }

    public AlgoParameters getParameters() {
        return parameters;
    }

    @Override
    public ClcWizardStepModel next() {
        // A null next step makes this the last step; the save step is built that way.
        return nextStep;
    }

    public void setNextStep(ClcWizardStepModel nextStep) {
        this.nextStep = nextStep;
    }
}
