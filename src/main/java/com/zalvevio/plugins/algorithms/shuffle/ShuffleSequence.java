/*
 * Produces, for each input sequence, a new sequence with the same alphabet and the residues
 * permuted. createOutput builds it from the static shuffle helper. Every shuffle draws from the
 * shared Random field: setRandom lets a caller supply a seeded generator for repeatable output,
 * and setToDefault swaps in a fresh unseeded one.
 */
package com.zalvevio.plugins.algorithms.shuffle;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.algorithms.SequenceOutputAlgorithm;

import java.util.Random;

/**
 * Creates a copy of each sequence with its residues in random order: same length and
 * composition, no features.
 */
public class ShuffleSequence extends SequenceOutputAlgorithm implements ShuffleSequenceAlgorithm {
    private Random random = new Random();

    public ShuffleSequence() {
        super(null);
    }

    /** Residues of the text in random order (Fisher-Yates). */
    public static String shuffle(String residues, Random random) {
        char[] chars = residues.toCharArray();
        // Walks from the last index down to 1 and swaps each position with a uniform pick from
        // 0..i, which may be itself. For "ACG", i=2 draws from 0..2, then i=1 draws from 0..1.
        // Empty and one-character text skip the loop and come back unchanged.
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

    @Override
    protected Sequence createOutput(Sequence input) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        // Only alphabet, name and residue text go into the builder, so features and other
        // annotations are not copied.
        builder.setAlphabet(input.getAlphabet());
        builder.setName(input.getName() + " (shuffled)");
        builder.addSequenceData(shuffle(input.getString(), random));
        return builder.finish();
    }

    @Override
    protected String getHistoryText() {
        return "Shuffled sequence";
    }

    @Override
    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        // Records the wizard's manager before the superclass builds the step.
        setWorkbenchManager(manager);
        return super.getFirstWizardStepModel(manager, next);
    }

    @Override
    public void setToDefault() {
        random = new Random();
    }
}
