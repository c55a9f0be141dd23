package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The view of the last step of an algorithm's wizard; subclasses add their components to the panel. */
public class AlgoSaveWizardStepView extends ClcWizardStepView {

    /**
     * Built once per view; getUI always returns this same panel.
     */
    protected final ClcWizardStepLayout panel = new ClcWizardStepLayout();

    public AlgoSaveWizardStepView(AlgoSaveWizardStepModel model) {
        super(model);
        // The default group only tells that the results are opened; subclasses add their own
        // groups.
        panel.addComponentGroup("Result handling", new JLabel("The results are opened when the algorithm is done."));
    }

    @Override
    public JComponent getUI() {
        return panel;
    }
}
