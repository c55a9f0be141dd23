/*
 * Base for the polymorphism detection wizard's parameter step, linked to the step that follows it;
 * a subclass decides how the algorithm parameters are read by supplying an interpreter.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

public abstract class PolymorphismDetectionWizardStepModel extends AlgoWizardStepModel {
    public PolymorphismDetectionWizardStepModel(AlgoParameters parameters, ClcWizardStepModel nextStep) {
        super(parameters, nextStep);
    }

    protected abstract PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters);

    public final PolymorphismDetectionAlgoParametersInterpreter getInterpreter() {
        // Creates a new interpreter from getParameters on every call, so each caller reads the
        // current parameter values.
        return createInterpreter(getParameters());
    }
}
