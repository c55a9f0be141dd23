package com.zalvevio.plugins.algorithms;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.plugins.actions.FindReadingFrames;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;

public class AlgorithmFactory2Test {
    private final FreeAlgorithmFactory factory = new AlgorithmFactory2();

    @BeforeClass
    public static void factories() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    /** Built with the DNA alphabet itself: the alphabet type names are masked (empty), so by name they give RNA. */
    private static Sequence dna(String name, String residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getDnaAlphabet());
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    @Test
    public void joinPutsTheSequencesAfterEachOtherInTheirOrder() throws Exception {
        JoinSequencesAlgorithm join = factory.createJoinSequencesAlgorithm(null);
        join.setObjects(new ClcObject[] {dna("a", "AAAC"), dna("b", "GGT")});
        join.calculate();
        Sequence joined = (Sequence) join.getOutputObjects()[0];
        assertEquals(7, joined.getLength());
        assertEquals("AAACGGT", joined.getString().toUpperCase());
    }

    @Test
    public void reverseComplementReadsTheOtherStrand() throws Exception {
        ReverseComplementAlgorithm rc = factory.createReverseComplementAlgorithm(null);
        rc.setObjects(new ClcObject[] {dna("a", "AACGTT"), dna("b", "ATGC")});
        rc.calculate();
        assertEquals(2, rc.getOutputObjectsCount());
        assertEquals("AACGTT", ((Sequence) rc.getOutputObjects()[0]).getString().toUpperCase());
        assertEquals("GCAT", ((Sequence) rc.getOutputObjects()[1]).getString().toUpperCase());
    }

    @Test
    public void readingFramesAreAnnotatedFromStartToStopCodon() throws Exception {
        FindReadingFrames frames = (FindReadingFrames) factory.createFindReadingFramesAlgorithm(null);
        frames.setMinimumCodons(3);
        Sequence sequence = dna("a", "CCATGAAACCCTAACC");
        frames.setObjects(new ClcObject[] {sequence});
        frames.calculate();
        Feature orf = sequence.getFeatures().iterator().next();
        assertEquals("ATGAAACCCTAA", sequence.getSubsequence(orf.getRegion()).getString().toUpperCase());
    }
}
