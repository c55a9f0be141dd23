/*
 * Plugs the SNP detection into the shared polymorphism detection action. The overridden factory
 * methods supply an SnpDetectionAlgoParametersInterpreter over the parameters, the shared
 * significance and save step views, and an SnpDetectionAlgo. The name and class key identify the
 * action.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SnpDetectionAlgoParametersInterpreter;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;

/** The Toolbox action of the SNP detection on assemblies. */
public final class SnpDetectionAction extends PolymorphismDetectionAction {

    private static final long serialVersionUID = 1L;

    public SnpDetectionAction() {
    }

    @Override
    protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters) {
        return new SnpDetectionAlgoParametersInterpreter(parameters);
    }

    @Override
    protected PolymorphismDetectionSaveWizardStepView createSaveStepView(AlgoSaveWizardStepModel model) {
        return new PolymorphismDetectionSaveWizardStepView(model);
    }

    @Override
    protected PolymorphismDetectionWizardStepView createStepView(AlgoWizardStepModel model) {
        // The same step views serve any polymorphism detection; they reach the SNP interpreter
        // only through their models.
        return new PolymorphismDetectionWizardStepView(model);
    }

    @Override
    public Algo createAlgo() {
        // getManager is handed to the algorithm as the ApplicationContext its constructor takes.
        return new SnpDetectionAlgo(getManager());
    }

    @Override
    public String getName() {
        return "SNP Detection";
    }

    @Override
    public String getClassKey() {
        // A fixed key, separate from the display name returned above.
        return "snp_detection_action";
    }
}
