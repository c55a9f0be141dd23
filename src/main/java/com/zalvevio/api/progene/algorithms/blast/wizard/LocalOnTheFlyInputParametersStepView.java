/*
 * A Swing wizard step that shows and edits the parameters of the algorithm held by its step model.
 * updateUI copies the parameter texts into fields and check boxes, showing null as empty. commit
 * validates the three number fields and writes everything back. For a
 * LocalOnTheFlyNCBIBlastAlgorithm it also calls updateCLP after writing. The external flag hides
 * the thread field and keeps commit from touching processorCount. The algorithm and its parameters
 * are fetched again on each call, never cached.
 */
package com.zalvevio.api.progene.algorithms.blast.wizard;

import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.progene.algorithms.blast.BlastAlgorithm;
import com.zalvevio.api.progene.algorithms.blast.LocalOnTheFlyNCBIBlastAlgorithm;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastParameters;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The wizard step with the search parameters of a BLAST search: expectation value, word size, low-complexity
 * filter, lower-case masking and, for a search on this machine, the number of threads.
 */
public class LocalOnTheFlyInputParametersStepView extends ClcWizardStepView {

    private final boolean external;
    private final ClcWizardStepLayout panel = new ClcWizardStepLayout();
    private final JTextField expectField = new JTextField(8);
    private final JTextField wordSizeField = new JTextField(8);
    private final JTextField threadsField = new JTextField(8);
    private final JCheckBox filterBox = new JCheckBox("Filter low-complexity regions");
    private final JCheckBox lowerCaseBox = new JCheckBox("Mask lower-case letters");

    /**
     * @param external true for a search on a BLAST server, which has no thread count
     */
    public LocalOnTheFlyInputParametersStepView(AlgorithmWizardStepModel model, boolean external) {
        super(model);
        this.external = external;
        StandardLayout layout = new StandardLayout();
        layout.addComps(new JLabel("Expect"), expectField);
        layout.addComps(new JLabel("Word size"), wordSizeField);
        // The thread field is still created and filled by updateUI when external; it is just not
        // placed in the layout.
        if (!external) {
            layout.addComps(new JLabel("Threads"), threadsField);
        }
        layout.addComp(filterBox);
        layout.addComp(lowerCaseBox);
        panel.addComponentGroup("Search parameters", layout);
        // Called at construction so the fields show the current parameters from the start.
        updateUI();
    }

    private BlastAlgorithm getAlgorithm() {
        return (BlastAlgorithm) ((AlgorithmWizardStepModel) getModel()).getAlgorithm();
    }

    @Override
    public JComponent getUI() {
        return panel;
    }

    @Override
    public void updateUI() {
        NCBIBlastParameters parameters = getAlgorithm().getParameters();
        expectField.setText(valueOf(parameters.getExpect()));
        wordSizeField.setText(valueOf(parameters.getWordSize()));
        threadsField.setText(valueOf(parameters.getProcessorCount()));
        // Checked whenever the filter text contains 'L' anywhere, so both "L" and "m;L" tick the
        // box.
        filterBox.setSelected(parameters.getFilter() != null && parameters.getFilter().indexOf('L') != -1);
        lowerCaseBox.setSelected(parameters.getLcaseMask() != null && parameters.getLcaseMask().length() > 0);
    }

    @Override
    public boolean commit() {
        String expect = expectField.getText().trim();
        String wordSize = wordSizeField.getText().trim();
        String threads = threadsField.getText().trim();
        try {
            // A blank expect makes parseDouble throw, so expect is required; "0" and "-2" are
            // rejected by the comparison.
            if (Double.parseDouble(expect) <= 0) {
                throw new NumberFormatException();
            }
            // A blank word size is allowed and later stored as null; "1" and "abc" are both
            // rejected.
            if (wordSize.length() > 0 && Integer.parseInt(wordSize) < 2) {
                throw new NumberFormatException();
            }
            // Threads are checked only for a search on this machine, and a blank value passes.
            if (!external && threads.length() > 0 && Integer.parseInt(threads) < 1) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            // One message covers all three checks; returning false leaves every parameter
            // unchanged, because nothing has been written yet.
            ClcMessages.showError(panel, "BLAST", "Expect must be a positive number, word size a whole number of at least 2 "
                    + "and threads a whole number of at least 1.");
            return false;
        }
        NCBIBlastParameters parameters = getAlgorithm().getParameters();
        // Stored in its trimmed form, so a value typed as " 10 " is saved as "10".
        parameters.setExpect(expect);
        parameters.setWordSize(wordSize.length() > 0 ? wordSize : null);
        if (!external) {
            parameters.setProcessorCount(threads.length() > 0 ? threads : null);
        }
        // Always written after a successful commit, as "L" or "F", never null.
        parameters.setFilter(filterBox.isSelected() ? "L" : "F");
        parameters.setLcaseMask(lowerCaseBox.isSelected() ? "on" : null);
        // Only this subtype has a command line to refresh, and the refresh runs after all the
        // fields above are written.
        if (getAlgorithm() instanceof LocalOnTheFlyNCBIBlastAlgorithm) {
            ((LocalOnTheFlyNCBIBlastAlgorithm) getAlgorithm()).updateCLP();
        }
        return true;
    }

    /**
     * Maps null to "" so text fields never receive null.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
