package com.zalvevio.api.free.wizard.dynamic;

import java.util.HashMap;

/**
 * One step of a wizard: its settings, the view that shows them, whether they are complete enough to
 * go on, and the step that follows.
 */
public abstract class ClcWizardStepModel {

    /** Gives the step that follows another. */
    public interface NextStepProvider {
        ClcWizardStepModel getNextStep();
    }

    private ClcWizardModel model;
    private ClcWizardStepView view;
    private String description;

    public ClcWizardStepModel() {
    }

    /** The wizard this step is shown in, or null before it is shown. */
    public ClcWizardModel getModel() {
        return model;
    }

    /**
     * Set only by the wizard model when it enters the step.
     */
    void setModel(ClcWizardModel model) {
        this.model = model;
    }

    /** Identifies the step; its settings are remembered under this id between runs of the wizard. */
    public String getUniqueStepID() {
        // By default the class name, so two steps of the same class in one wizard share saved
        // settings unless this is overridden.
        return getClass().getName();
    }

    public ClcWizardStepView getView() {
        return view;
    }

    public void setView(ClcWizardStepView view) {
        this.view = view;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text shown above the step. */
    public String getShortDescription() {
        return description;
    }

    /** Whether the settings are complete, so the user may go on. */
    public boolean isCommitable() {
        return true;
    }

    /** The step after this one, or null if this is the last. */
    public ClcWizardStepModel next() {
        // Null makes this the last step, where the wizard can be finished.
        return null;
    }

    /** Tells the view and the wizard that the settings changed. */
    public void fireModelChanged() {
        // Before the step is shown the model is null, and only the view is refreshed.
        ClcWizardStepView stepView = getView();
        if (stepView != null) {
            stepView.updateUI();
        }
        if (model != null) {
            model.stepModelChanged(this);
        }
    }

    /** Takes the settings saved by {@link #saveModel()}. */
    public void loadModel(HashMap state) {
    }

    /** The settings to remember for the next run of the wizard. */
    public HashMap saveModel() {
        // By default nothing is saved, and loadModel ignores what it gets.
        return new HashMap();
    }

    /** Sets the settings back to the defaults. */
    public void restoreToFactory() {
    }

    public void cleanup() {
    }
}
