/*
 * Aligns "ACGACGAC" with "ACGCGAC", which lacks the fourth residue A, and checks that the gap is
 * placed there; the first test also checks the score.
 */
package com.zalvevio.algorithms.alignment;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Pairwise alignment of two sequences with the banded affine gap scorer: the score counts the
 * matches and one gap opening, and the alignment puts the gap where the residue is missing.
 */
public class AlignmentTaskTest {

    private static Sequence dna(String name, String residues) {
        // Needs a FactoryManager instance, which each test installs first.
        return FactoryManager.getInstance().getSequenceFactory().createSequence(name, residues, AlphabetTools.DNATYPE);
    }

    @Test
    public void twoSequencesWithOneMissingResidue() {
        // An instance already set is reused, and one is created only when none exists.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // The scores come from the nucleotide matrix, with -10 as the gap opening and -1 as the
        // second penalty.
        AlignmentTask task = new AlignmentTask(new AffineGapAligner2(new SequenceProfile(ScoringMatrices.getNucleotideScores()), -10, -1));
        task.setAlignment(dna("a", "ACGACGAC"));
        task.setTrace(dna("b", "ACGCGAC"));
        // seven matches of 20, one gap opening of -10
        assertEquals(7 * 20 - 10, task.getScore());
        Alignment alignment = (Alignment) task.getAlignment();
        assertEquals("ACGACGAC", alignment.getSequenceString(0));
        // The gap fills the fourth column, opposite the A that the second sequence lacks.
        assertEquals("ACG-CGAC", alignment.getSequenceString(1));
    }

    @Test
    public void backwardPassOverSeveralColumnsKeepsEveryResidue() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // The same sequences and penalties are used with ParameterEvaluator, and only the aligned
        // strings are checked, not the score.
        AlignmentTask task = new AlignmentTask(new ParameterEvaluator(new SequenceProfile(ScoringMatrices.getNucleotideScores()), -10, -1));
        task.setAlignment(dna("a", "ACGACGAC"));
        task.setTrace(dna("b", "ACGCGAC"));
        Alignment alignment = (Alignment) task.getAlignment();
        assertEquals("ACGACGAC", alignment.getSequenceString(0));
        assertEquals("ACG-CGAC", alignment.getSequenceString(1));
    }
}
