package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An algorithm whose parameters are set in wizard steps.
 */
public interface GuiAlgorithm extends Algorithm {

    /** Returns the first parameter step; its last step leads on to next. */
    ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next);

    ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model);

    /**
     * Whether the algorithm can be committed with its current settings.
     */
    boolean isCommitable();
}
