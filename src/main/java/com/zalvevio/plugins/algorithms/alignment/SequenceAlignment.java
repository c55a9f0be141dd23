/*
 * Turns two or more nucleotide sequences into a single Alignment. calculate first checks the count
 * and that no input is a protein, and fails with a user-facing AlgorithmException if either check
 * fails. It then builds a DNA multi-aligner from the three gap-cost fields and stores the result
 * in outputObjects. The costs start at the DEFAULT_ constants and change only through setGapCosts,
 * which setToDefault also calls. The workbench manager is supplied by a setter rather than at
 * construction.
 */
package com.zalvevio.plugins.algorithms.alignment;

import com.zalvevio.algorithms.alignment.multi.MultiAlignerFactoryImpl;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Aligns the input nucleotide sequences with the progressive multiple aligner: gap open and
 * gap extension costs, and a cost for gaps at the ends.
 */
public class SequenceAlignment extends AbstractSequenceInputAlgorithm implements AlignmentAlgorithm {
    public static final int DEFAULT_GAP_OPEN = 10;
    public static final int DEFAULT_GAP_EXTENSION = 1;
    public static final int DEFAULT_END_GAP = 0;

    private WorkbenchManager workbenchManager;
    private int gapOpen = DEFAULT_GAP_OPEN;
    private int gapExtension = DEFAULT_GAP_EXTENSION;
    private int endGap = DEFAULT_END_GAP;
    /**
     * Stays as it was when validation fails or the aligner throws, since it is assigned only after
     * align returns.
     */
    private ClcObject[] outputObjects = new ClcObject[0];

    public void setWorkbenchManager(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    /**
     * Values are stored as given, with no range check.
     */
    public void setGapCosts(int gapOpen, int gapExtension, int endGap) {
        this.gapOpen = gapOpen;
        this.gapExtension = gapExtension;
        this.endGap = endGap;
    }

    public void calculate() throws AlgorithmException {
        List<Sequence> sequences = getAllSequences();
        // The count is checked before the sequence types, so a single protein input reports the
        // count message.
        if (sequences.size() < 2) {
            throw new AlgorithmException("At least two sequences are needed for an alignment", AlgorithmException.SHOW_TO_USER);
        }
        for (Sequence sequence : sequences) {
            // The first protein found aborts the whole run; nothing is aligned.
            if (sequence instanceof ProteinSequence) {
                throw new AlgorithmException("Only nucleotide sequences can be aligned here", AlgorithmException.SHOW_TO_USER);
            }
        }
        // The factory takes gap open, then end gap, then extension, an order unlike setGapCosts;
        // swapping the last two would silently change the scoring.
        MultiAlignerInterface aligner = new MultiAlignerFactoryImpl().createDNAMultiAligner(gapOpen, endGap, gapExtension, false);
        // A new list is handed over, so any reordering of it leaves the list from getAllSequences
        // untouched; the sequences themselves are the same objects.
        Alignment alignment = aligner.align(new ArrayList<Sequence>(sequences), false);
        alignment.setName("Alignment");
        setProgress(1.0);
        outputObjects = new ClcObject[] {alignment};
    }

    public ClcObject[] getOutputObjects() {
        return outputObjects;
    }

    public Class<?>[] getOutputTypes() {
        return new Class[] {Alignment.class};
    }

    public int getOutputObjectsCount() {
        return 1;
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
        // Only requires at least one input object. The two-sequence and nucleotide rules wait for
        // calculate, so a single input is accepted here and fails there.
        return getInputObjects().length > 0;
    }

    public void setToDefault() {
        setGapCosts(DEFAULT_GAP_OPEN, DEFAULT_GAP_EXTENSION, DEFAULT_END_GAP);
    }
}
