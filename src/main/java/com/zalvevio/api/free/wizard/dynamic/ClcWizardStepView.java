package com.zalvevio.api.free.wizard.dynamic;

import javax.swing.JComponent;

/** The user interface of a wizard step. */
public abstract class ClcWizardStepView {

    private final ClcWizardStepModel model;

    public ClcWizardStepView(ClcWizardStepModel model) {
        this.model = model;
    }

    public ClcWizardStepModel getModel() {
        return model;
    }

    /** The component that shows the step. */
    public abstract JComponent getUI();

    /** Shows the settings of the model. */
    public void updateUI() {
    }

    /**
     * Takes the user's input into the model before the wizard moves on; returns false, after telling
     * the user what is wrong, if the input cannot be taken.
     */
    public boolean commit() {
        // The default accepts any input, so a view without checks never blocks Next or Finish.
        return true;
    }

    /** Releases what the view holds when the wizard closes. */
    public void cleanup() {
    }
}
