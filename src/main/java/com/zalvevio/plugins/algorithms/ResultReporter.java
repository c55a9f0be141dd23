package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base of the algorithms that convert sequences from one alphabet to another. Each input
 * sequence of the input alphabet gives a converted copy named with the suffix; when no input
 * sequence has the input alphabet the user is told so.
 */
public abstract class ResultReporter extends AbstractSequenceInputAlgorithm implements CreateObjectsAlgorithm, GuiAlgorithm {
    public static int flowState;

    final WorkbenchManager workbenchManager;
    private ClcObject[] outputObjects = new ClcObject[0];

    protected ResultReporter(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public abstract String getOutputAlphabetType();

    public abstract String getInputAlphabetType();

    public abstract Alphabet getAlphabet();

    public abstract String getConvertedSequenceSuffix();

    public void calculate() {
        List<ClcObject> result = new ArrayList<ClcObject>();
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            if (shouldStop()) {
                return;
            }
            Sequence sequence = sequences.get(i);
            if (!getInputAlphabetType().equals(sequence.getAlphabetType())) {
                continue;
            }
            Sequence converted = (Sequence) FactoryManager.getInstance().getSequenceFactory().createBasicSequence(sequence, getOutputAlphabetType());
            converted.startNoUndoBlock();
            converted.setName(sequence.getName() + getConvertedSequenceSuffix());
            HistoryEntry entry = new HistoryEntry("Converted to " + getOutputAlphabetType(), workbenchManager);
            entry.addReferredObject(sequence);
            converted.addHistory(entry);
            converted.endNoUndoBlock();
            result.add(converted);
            setProgress((i + 1.0) / sequences.size());
        }
        outputObjects = result.toArray(new ClcObject[result.size()]);
        if (outputObjects.length == 0 && workbenchManager != null && workbenchManager.getMainFrame() != null) {
            SwingUtilities.invokeLater(new ShowInfoTask(this));
        }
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

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        return new AlgorithmWizardStepModel(this, manager, next);
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        return null;
    }

    public boolean isCommitable() {
        return true;
    }

    public void setToDefault() {
    }
}
