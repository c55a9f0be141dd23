package com.zalvevio.plugins.algorithms.shuffle;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Creates a copy of each sequence with its residues in random order: same length and
 * composition, no features.
 */
public class ShuffleSequence extends AbstractSequenceInputAlgorithm implements ShuffleSequenceAlgorithm {
    private WorkbenchManager workbenchManager;
    private ClcObject[] outputObjects = new ClcObject[0];
    private Random random = new Random();

    /** Residues of the text in random order (Fisher-Yates). */
    public static String shuffle(String residues, Random random) {
        char[] chars = residues.toCharArray();
        for (int i = chars.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    public void calculate() throws InterruptedException {
        List<ClcObject> result = new ArrayList<ClcObject>();
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            if (shouldStop()) {
                throw new InterruptedException();
            }
            Sequence input = sequences.get(i);
            SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            builder.setAlphabet(input.getAlphabet());
            builder.setName(input.getName() + " (shuffled)");
            builder.addSequenceData(shuffle(input.getString(), random));
            Sequence output = builder.finish();
            HistoryEntry entry = new HistoryEntry("Shuffled sequence", workbenchManager);
            entry.addReferredObject(input);
            output.addHistory(entry);
            result.add(output);
            setProgress((i + 1.0) / sequences.size());
        }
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

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        workbenchManager = manager;
        return new AlgorithmWizardStepModel(this, manager, next);
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        return null;
    }

    public boolean isCommitable() {
        return true;
    }

    public void setToDefault() {
        random = new Random();
    }
}
