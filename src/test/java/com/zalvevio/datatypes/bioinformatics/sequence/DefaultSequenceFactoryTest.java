/*
 * Exercises the default sequence factory. The tests build a sequence with a feature through the
 * builder, take a subsequence, delete residues, and reverse-complement a lean BasicSequence.
 * Together they check that feature regions are moved or dropped to follow each change to the
 * residues, and that a lean sequence can be turned into a full Sequence.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DefaultSequenceFactoryTest {

    private final DefaultSequenceFactory factory = new DefaultSequenceFactory();

    @Test
    public void builderMakesSequenceWithFeatures() {
        SequenceBuilder builder = factory.createBuilder();
        builder.setAlphabet(AlphabetTools.getDnaAlphabet());
        builder.setName("seq1");
        // The call must return 4 for this text. The finished sequence keeps only the letters,
        // ACGTNNACGT, so the space, dash and digits are left out.
        assertEquals(4, builder.addSequenceData("ACGT NN-12ACGT"));
        builder.addFeature(new Feature("cds", new Region(2, 8), FeatureTypes.CDS));
        Sequence s = builder.finish();
        assertEquals("ACGTNNACGT", s.getString());
        assertEquals(1, s.getFeatureCount(FeatureTypes.CDS));
        assertEquals(0, s.getFeatureCount(FeatureTypes.GENE));
    }

    @Test
    public void subsequenceKeepsTheFeaturesInside() {
        Sequence s = factory.createSequence("s", "AAACCCGGGTTT", AlphabetTools.DNATYPE);
        s.addFeature(new Feature("in", new Region(4, 6), FeatureTypes.GENE));
        s.addFeature(new Feature("out", new Region(10, 12), FeatureTypes.GENE));
        // Both ends of the kept feature shift down by 3, the start of the subsequence region: 4
        // becomes 1 and 6 becomes 3. The feature at 10..12 lies outside the region and is dropped.
        Sequence sub = s.getSubsequence(new Region(3, 9));
        assertEquals("CCCGGG", sub.getString());
        assertEquals(1, sub.getFeatureCount());
        Feature f = sub.getFeatureIterator().next();
        assertEquals(1, f.getRegion().getFirstPos().getMin());
        assertEquals(3, f.getRegion().getLastPos().getMax());
    }

    @Test
    public void deletingResiduesMovesAndDropsFeatures() {
        Sequence s = factory.createSequence("s", "AAACCCGGGAAA", AlphabetTools.DNATYPE);
        s.addFeature(new Feature("inside", new Region(4, 5)));
        s.addFeature(new Feature("after", new Region(9, 12)));
        // Three residues, CCC, are removed. The feature inside them is dropped, and the feature
        // starting at 9 moves back by 3 to 6.
        s.deleteSymbols(3, 5);
        assertEquals("AAAGGGAAA", s.getString());
        Iterator<Feature> it = s.getFeatureIterator();
        Feature after = it.next();
        assertFalse(it.hasNext());
        assertEquals(6, after.getRegion().getFirstPos().getMin());
    }

    @Test
    public void leanSequenceReverseComplementMovesFeatures() {
        BasicSequence lean = factory.createBasicSequence("l", "AACG", AlphabetTools.DNATYPE);
        // A lean sequence must not be a full Sequence.
        assertFalse(lean instanceof Sequence);
        lean.addFeature(new Feature("f", new Region(0, 2, Region.STRAND_PLUS)));
        // The reverse complement of AACG is CGTT. The plus-strand feature at 0..2 must come back
        // on the minus strand, starting at 2.
        BasicSequence rc = factory.createReverseComplement(lean);
        assertEquals("CGTT", rc.getString());
        Region r = rc.getFeatureIterator().next().getRegion();
        assertEquals(2, r.getFirstPos().getMin());
        assertEquals(Region.STRAND_MINUS, r.getStrand());
        // createSequence must turn the lean sequence into a full Sequence.
        assertTrue(factory.createSequence(lean) instanceof Sequence);
    }
}
