/*
 * A wizard step that hands its view, its commit check and its reset to the algorithm it wraps. The
 * step after it is fixed when it is created.
 */
package com.zalvevio.api.free.gui.wizard;

import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/** A wizard step that sets the parameters of an algorithm through the view the algorithm makes. */
public class AlgorithmWizardStepModel extends ClcWizardStepModel {

    private final GuiAlgorithm algorithm;
    private final WorkbenchManager manager;
    private final ClcWizardStepModel next;

    public AlgorithmWizardStepModel(GuiAlgorithm algorithm, WorkbenchManager manager, ClcWizardStepModel next) {
        this.algorithm = algorithm;
        this.manager = manager;
        this.next = next;
    }

    public GuiAlgorithm getAlgorithm() {
        return algorithm;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    @Override
    public String getUniqueStepID() {
        // The id is the algorithm's class name, so two steps for algorithms of the same class
        // share an id.
        return algorithm.getClass().getName();
    }

    @Override
    public ClcWizardStepView getView() {
        // The view is made by the algorithm the first time it is asked for, then stored through
        // setView and reused.
        ClcWizardStepView view = super.getView();
        if (view == null) {
            view = algorithm.createWizardStepView(0, this);
            setView(view);
        }
        return view;
    }

    @Override
    public boolean isCommitable() {
        // The step can be committed only when the algorithm says its current parameters allow it.
        return algorithm.isCommitable();
    }

    @Override
    public ClcWizardStepModel next() {
        return next;
    }

    @Override
    public void restoreToFactory() {
        // Resetting the step resets the algorithm's parameters to their defaults.
        algorithm.setToDefault();
    }
}
