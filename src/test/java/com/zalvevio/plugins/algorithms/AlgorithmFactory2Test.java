/*
 * Checks two algorithms made by AlgorithmFactory2. The first joins sequences end to end. The
 * second finds reading frames and adds them as annotations to the sequence it is run on.
 * Class-level setup makes sure a factory manager exists before any sequence is built.
 */
package com.zalvevio.plugins.algorithms;

import static org.junit.Assert.assertEquals;
import static com.zalvevio.datatypes.bioinformatics.sequence.TestSequences.dna;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.plugins.actions.FindReadingFrames;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;

public class AlgorithmFactory2Test {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own factory.
     */
    private final FreeAlgorithmFactory factory = new AlgorithmFactory2();

    @BeforeClass
    public static void factories() {
        // A manager already set by an earlier test in the same run is kept rather than replaced.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    @Test
    public void joinPutsTheSequencesAfterEachOtherInTheirOrder() throws Exception {
        JoinSequencesAlgorithm join = factory.createJoinSequencesAlgorithm(null);
        join.setObjects(new ClcObject[] {dna("a", "AAAC"), dna("b", "GGT")});
        join.calculate();
        Sequence joined = (Sequence) join.getOutputObjects()[0];
        assertEquals(7, joined.getLength());
        // "AAAC" followed by "GGT" gives 4 + 3 = 7 residues. The text is upper-cased so that only
        // the residues are compared, not their case.
        assertEquals("AAACGGT", joined.getString().toUpperCase());
    }

    @Test
    public void readingFramesAreAnnotatedFromStartToStopCodon() throws Exception {
        FindReadingFrames frames = (FindReadingFrames) factory.createFindReadingFramesAlgorithm(null);
        frames.setMinimumCodons(3);
        // ATG starts at index 2 and is followed by the codons AAA and CCC. The stop TAA ends at
        // index 13. The frame therefore covers indices 2 to 13, with three codons before the stop,
        // which meets the minimum of 3.
        Sequence sequence = dna("a", "CCATGAAACCCTAACC");
        frames.setObjects(new ClcObject[] {sequence});
        frames.calculate();
        // The frame is read back from the input sequence's own features, so the algorithm
        // annotates that same object. If the sequence had no features, next() would throw.
        Feature orf = sequence.getFeatures().iterator().next();
        assertEquals("ATGAAACCCTAA", sequence.getSubsequence(orf.getRegion()).getString().toUpperCase());
    }
}
