/*
 * Base for algorithms that map each input sequence to at most one new sequence. Subclasses supply
 * createOutput and the history text. calculate walks the inputs, stamps each output with a history
 * entry referring to its input and stores the results for getOutputObjects and
 * getOutputObjectsCount. Its wizard step wraps the algorithm itself with no view of its own.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the algorithms that make one new sequence from each input sequence they accept.
 */
public abstract class SequenceOutputAlgorithm extends AbstractSequenceInputAlgorithm implements CreateObjectsAlgorithm, GuiAlgorithm {
    /**
     * May be null, as ReverseComplement passes; it is handed to each history entry as it stands.
     */
    WorkbenchManager workbenchManager;
    /**
     * Starts empty, so the count is 0 before calculate and getOutputObjects never returns null.
     */
    private ClcObject[] outputObjects = new ClcObject[0];

    protected SequenceOutputAlgorithm(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    /** The new sequence made from the input sequence, or null when it does not apply. */
    protected abstract Sequence createOutput(Sequence input);

    /** The text of the history entry of each new sequence. */
    protected abstract String getHistoryText();

    public void calculate() throws InterruptedException {
        List<ClcObject> result = new ArrayList<ClcObject>();
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            // Checked before each sequence; throwing leaves the outputs of any earlier run in
            // place.
            if (shouldStop()) {
                throw new InterruptedException();
            }
            Sequence input = sequences.get(i);
            Sequence output = createOutput(input);
            if (output != null) {
                // Each output gets its own entry referring to the input it came from.
                HistoryEntry entry = new HistoryEntry(getHistoryText(), workbenchManager);
                entry.addReferredObject(input);
                output.addHistory(entry);
                result.add(output);
            }
            // Fraction done after this input, e.g. 0.5 after the second of four.
            setProgress((i + 1.0) / sequences.size());
        }
        // Outputs are replaced only once all inputs are done.
        outputObjects = result.toArray(new ClcObject[result.size()]);
    }

    public ClcObject[] getOutputObjects() {
        return outputObjects;
    }

    public Class<?>[] getOutputTypes() {
        return new Class[] {Sequence.class};
    }

    public int getOutputObjectsCount() {
        return outputObjects.length;
    }

    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    public void setWorkbenchManager(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        // Wraps this algorithm in a step that leads on to the given next step.
        return new AlgorithmWizardStepModel(this, manager, next);
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        return null;
    }

    public boolean isCommitable() {
        // Always true: there are no settings that could be invalid.
        return true;
    }

    /**
     * Does nothing, as there are no settings to reset.
     */
    public void setToDefault() {
    }
}
