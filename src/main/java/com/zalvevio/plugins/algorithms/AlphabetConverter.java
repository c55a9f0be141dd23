package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.SwingUtilities;

/**
 * Base of the algorithms that convert sequences from one alphabet to another. Each input
 * sequence of the input alphabet gives a converted copy named with the suffix; when no input
 * sequence has the input alphabet the user is told so.
 */
public abstract class AlphabetConverter extends SequenceOutputAlgorithm {
    public static int flowState;

    protected AlphabetConverter(WorkbenchManager workbenchManager) {
        super(workbenchManager);
    }

    public abstract String getOutputAlphabetType();

    public abstract String getInputAlphabetType();

    public abstract Alphabet getAlphabet();

    public abstract String getConvertedSequenceSuffix();

    @Override
    protected Sequence createOutput(Sequence sequence) {
        // Sequences of another alphabet type give null, so the base class skips them.
        if (!getInputAlphabetType().equals(sequence.getAlphabetType())) {
            return null;
        }
        Sequence converted = (Sequence) FactoryManager.getInstance().getSequenceFactory().createBasicSequence(sequence, getOutputAlphabetType());
        // The rename of the new copy is kept out of its undo history.
        converted.startNoUndoBlock();
        // The suffix is appended to the input's name unchanged.
        converted.setName(sequence.getName() + getConvertedSequenceSuffix());
        converted.endNoUndoBlock();
        return converted;
    }

    @Override
    protected String getHistoryText() {
        return "Converted to " + getOutputAlphabetType();
    }

    @Override
    public void calculate() throws InterruptedException {
        super.calculate();
        // Zero outputs means no input had the input alphabet. The message is skipped without a
        // manager or main frame, and is queued to the event thread because calculate runs on a
        // process thread.
        if (getOutputObjectsCount() == 0 && workbenchManager != null && workbenchManager.getMainFrame() != null) {
            SwingUtilities.invokeLater(new ShowInfoTask(this));
        }
    }
}
