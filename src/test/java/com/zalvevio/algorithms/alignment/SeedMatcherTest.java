/*
 * Checks the seed matcher, which finds words of a given length (4 here) shared by two DNA
 * sequences and turns them into fixpoints whose `start1`/`end1` lie in the first sequence and
 * `start2`/`end2` in the second. The first test runs the whole search through `alignSequences`.
 * The second calls `matchSequences` and then `chainAlignments` separately, so that a
 * caller-supplied fixpoint can be merged with the seeds. Each test installs a factory manager only
 * if none is set yet, because the sequences are built through it.
 */
package com.zalvevio.algorithms.alignment;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.alignment.Fixpoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Seed search: shared words are chained into fixpoints on the diagonal of the shared stretch.
 */
public class SeedMatcherTest {

    @Test
    public void sharedWordsBecomeFixpointsOnOneDiagonal() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence a = FactoryManager.getInstance().getSequenceFactory().createSequence("a", "GGGGGACGACCAGACAGGGGG", AlphabetTools.DNATYPE);
        Sequence b = FactoryManager.getInstance().getSequenceFactory().createSequence("b", "CCACGACCAGACACC", AlphabetTools.DNATYPE);
        // the stretch ACGACCAGACA starts at 5 in a and at 2 in b
        List<Fixpoint> fixpoints = new SeedMatcher(a.getAlphabet(), 4).alignSequences(a, b);
        // The shared stretch is 11 residues long, and two 4-residue fixpoints come back for it.
        assertEquals(2, fixpoints.size());
        for (Fixpoint f : fixpoints) {
            // Both fixpoints lie on the stretch's diagonal, offset 3 (5 in a minus 2 in b).
            assertEquals(3, f.start1 - f.start2);
            // Each fixpoint spans exactly one word of length 4 in a.
            assertEquals(4, f.end1 - f.start1);
        }
        // The fixpoints are ordered along a, so the first one starts where the stretch starts and
        // the second one ends at 13 (9 + 4).
        assertEquals(5, fixpoints.get(0).start1);
        assertEquals(13, fixpoints.get(1).end1);
    }

    @Test
    public void seedsOnBothSidesOfAFixpointAreChained() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // two shared stretches, ACGACCAGACA at 5/2 and TTTCATGCATTGCA at 21/15, and a fix point
        // between them
        Sequence a = FactoryManager.getInstance().getSequenceFactory().createSequence("a", "GGGGGACGACCAGACAGGGGGTTTCATGCATTGCAGGG", AlphabetTools.DNATYPE);
        Sequence b = FactoryManager.getInstance().getSequenceFactory().createSequence("b", "CCACGACCAGACACCTTTCATGCATTGCACC", AlphabetTools.DNATYPE);
        SeedMatcher matcher = new SeedMatcher(a.getAlphabet(), 4);
        List<Fixpoint> fix = new ArrayList<Fixpoint>();
        // This fixpoint's positions in a and b, 19 and 13, differ by 6, which is the diagonal of
        // the second stretch (21 minus 15).
        fix.add(new Fixpoint(19, 20, 13, 14));
        // The seeds are found first and then chained together with the supplied fixpoint, within
        // the bounds given by both sequence lengths.
        List<Fixpoint> fixpoints = matcher.chainAlignments(matcher.matchSequences(a, b), fix, a.getLength(), b.getLength());
        // Six fixpoints in all: the supplied one is at index 2, so two chained seeds come before
        // it along a and three come after it.
        assertEquals(6, fixpoints.size());
        assertEquals(5, fixpoints.get(0).start1);
        assertEquals(19, fixpoints.get(2).start1);
        assertEquals(34, fixpoints.get(5).end1);
    }
}
