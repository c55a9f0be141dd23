/*
 * Builds one AlgoLog table that summarises the input sequences. calculate walks getAllSequences
 * once and sums length and feature counts; when perSequence is set, it also writes a line for each
 * sequence. It then appends the totals and, through countResidues, each residue's share of the
 * total length. The three flags come from the constructor or setToDefault and pick which sections
 * appear, and isCommitable blocks a run with all three off. Callers get the table only through
 * outputObjects, which calculate replaces at its very end.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sums up the input sequences in a table: a line per sequence (name, length, features), the
 * totals, and the residue composition.
 */
public class SequenceStatistics extends AbstractSequenceInputAlgorithm implements SequenceStatisticsAlgorithm {
    private final WorkbenchManager workbenchManager;
    private boolean perSequence;
    private boolean totals;
    private boolean composition;
    /**
     * Empty until a calculate run completes; an interrupted run leaves the previous value in
     * place.
     */
    private ClcObject[] outputObjects = new ClcObject[0];

    public SequenceStatistics(WorkbenchManager workbenchManager, boolean perSequence, boolean totals, boolean composition) {
        this.workbenchManager = workbenchManager;
        this.perSequence = perSequence;
        this.totals = totals;
        this.composition = composition;
    }

    /** The count of each residue, upper case, in alphabetical order. */
    public static Map<Character, Long> countResidues(List<Sequence> sequences) {
        // A TreeMap keyed by Character orders by char code, so symbols such as '*' or '-' sort
        // before the letters.
        Map<Character, Long> counts = new TreeMap<Character, Long>();
        for (Sequence sequence : sequences) {
            // Upper-casing with a fixed locale merges 'a' and 'A' into one count, whatever the
            // machine's default locale; "acGA" yields A=2, C=1, G=1.
            String residues = sequence.getString().toUpperCase(Locale.ENGLISH);
            for (int i = 0; i < residues.length(); i++) {
                Character c = residues.charAt(i);
                Long n = counts.get(c);
                counts.put(c, n == null ? 1L : n + 1);
            }
        }
        return counts;
    }

    public void calculate() throws InterruptedException {
        List<Sequence> sequences = getAllSequences();
        AlgoLog table = new AlgoLog();
        table.setName("Sequence statistics");
        // Both sums are long, so totals over many large sequences do not overflow int.
        long length = 0;
        long features = 0;
        for (Sequence sequence : sequences) {
            // Checked before each sequence is counted, so a stop abandons the run without setting
            // any output.
            if (shouldStop()) {
                throw new InterruptedException();
            }
            length += sequence.getLength();
            features += sequence.getFeatureCount();
            if (perSequence) {
                table.addEntry(sequence.getName() + ": " + sequence.getLength() + " residues, " + sequence.getFeatureCount() + " features");
            }
        }
        if (totals) {
            table.addEntry("Sequences: " + sequences.size());
            table.addEntry("Total length: " + length);
            // The empty check avoids 0/0. An empty input prints "0", otherwise one decimal is
            // shown: 7 residues over 2 sequences gives "3.5".
            table.addEntry("Mean length: " + (sequences.isEmpty() ? 0 : String.format(Locale.ENGLISH, "%.1f", (double) length / sequences.size())));
            table.addEntry("Features: " + features);
        }
        // Skipped when there are no residues, so the percentage below never divides by a zero
        // length.
        if (composition && length > 0) {
            for (Map.Entry<Character, Long> entry : countResidues(sequences).entrySet()) {
                // Percentages are of the total length across all sequences, not per sequence: 3
                // A's in 12 residues prints "A: 3 (25.00%)".
                table.addEntry(entry.getKey() + ": " + entry.getValue() + String.format(Locale.ENGLISH, " (%.2f%%)", 100.0 * entry.getValue() / length));
            }
        }
        setProgress(1.0);
        outputObjects = new ClcObject[] {table};
    }

    public ClcObject[] getOutputObjects() {
        return outputObjects;
    }

    public Class<?>[] getOutputTypes() {
        return new Class[] {AlgoLog.class};
    }

    public int getOutputObjectsCount() {
        return 1;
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
        // With every section off the table would get no entries, so the run is not offered.
        return perSequence || totals || composition;
    }

    public void setToDefault() {
        perSequence = true;
        totals = true;
        composition = true;
    }
}
