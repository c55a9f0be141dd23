/*
 * Toolbox action for deletion/insertion polymorphism detection. It fills in the factory hooks of
 * the general polymorphism detection action: a DIP-specific parameter interpreter, the shared
 * polymorphism wizard and save step views, and a DipDetectionAlgo built with this action's
 * manager.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.DipDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;

/** The Toolbox action of the DIP (deletion/insertion polymorphism) detection on assemblies. */
public final class DipDetectionAction extends PolymorphismDetectionAction {

    private static final long serialVersionUID = 1L;

    public DipDetectionAction() {
    }

    /**
     * The only parameter-handling difference from the base action: DIP parameters are read through
     * their own interpreter.
     */
    @Override
    protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters) {
        return new DipDetectionAlgoParametersInterpreter(parameters);
    }

    /**
     * Reuses the generic polymorphism save step view, so this action's save step looks the same as
     * the base views.
     */
    @Override
    protected PolymorphismDetectionSaveWizardStepView createSaveStepView(AlgoSaveWizardStepModel model) {
        return new PolymorphismDetectionSaveWizardStepView(model);
    }

    @Override
    protected PolymorphismDetectionWizardStepView createStepView(AlgoWizardStepModel model) {
        return new PolymorphismDetectionWizardStepView(model);
    }

    /**
     * A new algorithm is created on each call and is tied to the manager returned by getManager().
     */
    @Override
    public Algo createAlgo() {
        return new DipDetectionAlgo(getManager());
    }

    @Override
    public String getName() {
        return "DIP Detection";
    }

    /**
     * A fixed string that identifies this action class, separate from the display name above.
     */
    @Override
    public String getClassKey() {
        return "dip_detection_action";
    }
}
