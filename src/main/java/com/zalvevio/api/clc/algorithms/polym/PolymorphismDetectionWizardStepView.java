/*
 * Edits the significance thresholds of a polymorphism detection as six text fields, split into a
 * Coverage group and a Variants group. The thresholds travel as one Significance value held by the
 * parameters interpreter of the step model. updateUI writes each of its fields as text. commit
 * parses all six fields, checks their ranges and, only if every check passes, replaces the
 * interpreter's Significance in a single call. A failed commit shows an error and returns false,
 * leaving the interpreter unchanged.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter.Significance;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The wizard step with the significance parameters of a polymorphism detection: the coverage limits, the minimum
 * variant frequency and count, and the maximum number of expected alleles.
 */
public class PolymorphismDetectionWizardStepView extends ClcWizardStepView {

    /**
     * The step's whole UI: getUI hands this panel out, and commit uses it as the parent of its
     * error message.
     */
    protected final ClcWizardStepLayout panel = new ClcWizardStepLayout();
    private final JTextField minimumCoverageField = new JTextField(8);
    private final JTextField minimumPairedEndCoverageField = new JTextField(8);
    private final JTextField maximumCoverageField = new JTextField(8);
    private final JTextField minimumVariantFrequencyField = new JTextField(8);
    private final JTextField variantCountThresholdField = new JTextField(8);
    private final JTextField maximumExpectedVariationsField = new JTextField(8);

    public PolymorphismDetectionWizardStepView(AlgoWizardStepModel model) {
        super(model);
        StandardLayout coverage = new StandardLayout();
        coverage.addComps(new JLabel("Minimum coverage"), minimumCoverageField);
        coverage.addComps(new JLabel("Minimum paired coverage"), minimumPairedEndCoverageField);
        coverage.addComps(new JLabel("Maximum coverage"), maximumCoverageField);
        panel.addComponentGroup("Coverage", coverage);
        StandardLayout variants = new StandardLayout();
        variants.addComps(new JLabel("Minimum variant frequency (%)"), minimumVariantFrequencyField);
        variants.addComps(new JLabel("Minimum variant count"), variantCountThresholdField);
        variants.addComps(new JLabel("Maximum expected alleles"), maximumExpectedVariationsField);
        panel.addComponentGroup("Variants", variants);
        // Fills the fields once they are laid out, so the step opens with the current thresholds.
        updateUI();
    }

    private PolymorphismDetectionAlgoParametersInterpreter getInterpreter() {
        // The model must be a PolymorphismDetectionWizardStepModel, or this cast throws
        // ClassCastException.
        return ((PolymorphismDetectionWizardStepModel) getModel()).getInterpreter();
    }

    @Override
    public JComponent getUI() {
        return panel;
    }

    @Override
    public void updateUI() {
        // Doubles show in Java's own format, for example a frequency of 35 as "35.0", which commit
        // parses back without trouble.
        Significance significance = getInterpreter().getSignificance();
        minimumCoverageField.setText(String.valueOf(significance.minimumCoverage));
        minimumPairedEndCoverageField.setText(String.valueOf(significance.minimumPairedEndCoverage));
        maximumCoverageField.setText(String.valueOf(significance.maximumCoverage));
        minimumVariantFrequencyField.setText(String.valueOf(significance.minimumVariantFrequency));
        variantCountThresholdField.setText(String.valueOf(significance.variantCountThreshold));
        maximumExpectedVariationsField.setText(String.valueOf(significance.maximumExpectedVariations));
    }

    @Override
    public boolean commit() {
        Significance significance;
        try {
            // A blank or non-numeric field, or a decimal in an integer field such as "2.5", makes
            // the parse throw NumberFormatException before any range check runs.
            significance = new Significance(
                    Integer.parseInt(minimumCoverageField.getText().trim()),
                    Integer.parseInt(minimumPairedEndCoverageField.getText().trim()),
                    Integer.parseInt(maximumCoverageField.getText().trim()),
                    Double.parseDouble(minimumVariantFrequencyField.getText().trim()),
                    Integer.parseInt(variantCountThresholdField.getText().trim()),
                    Integer.parseInt(maximumExpectedVariationsField.getText().trim()));
            // The paired coverage is only checked for being at least 0, not against the maximum.
            // For example, minimum 10 with maximum 5 fails, while minimum 10 with maximum 10
            // passes. The frequency is a percentage, so both 0 and 100 are allowed.
            if (significance.minimumCoverage < 0 || significance.minimumPairedEndCoverage < 0
                    || significance.maximumCoverage < significance.minimumCoverage
                    || significance.minimumVariantFrequency < 0 || significance.minimumVariantFrequency > 100
                    || significance.variantCountThreshold < 0 || significance.maximumExpectedVariations < 0) {
                // Range failures reuse this exception, so parse errors and range errors reach the
                // same message below.
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            ClcMessages.showError(panel, "Polymorphism detection", "The coverages and counts must be whole numbers of at least 0, "
                    + "the maximum coverage at least the minimum and the frequency a number from 0 to 100.");
            // False keeps the wizard on this step; nothing has been written to the interpreter
            // yet.
            return false;
        }
        // Set only after every field parsed and passed, so the thresholds are never left partly
        // updated.
        getInterpreter().setSignificance(significance);
        return true;
    }
}
