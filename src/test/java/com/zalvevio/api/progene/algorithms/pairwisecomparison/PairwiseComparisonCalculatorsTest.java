/*
 * Tests three pairwise comparison calculators on a DNA alignment of three rows, a, b and c, ten
 * columns each; each calculator takes the alignment and two row indices.
 */
package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * The values of the pairwise comparison table for two rows of an alignment.
 */
public class PairwiseComparisonCalculatorsTest {

    @Test
    public void rowsAreComparedColumnByColumn() {
        // Sets the shared factory manager only if none is set, so one installed by another test is
        // kept.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Alignment a = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getAlphabet(AlphabetTools.DNATYPE),
                new String[] { "a", "b", "c" }, new String[] { "ACGCACGAAC", "ACG-ACGAAG", "CCGCACCAAC" });
        // Rows 0 and 1 differ at column 4 (C against a gap) and column 10 (C against G), leaving 8
        // identical columns.
        assertEquals(8, new IdentityPairwiseComparisonCalculator().calculateValue(a, 0, 1));
        // Row 1 has a single gap, at column 4, which gives the count of 1.
        assertEquals(1, new GapsPairwiseComparisonCalculator().calculateValue(a, 0, 1));
        // two of ten columns differ: the Jukes-Cantor distance -3/4 ln(1 - 4/3 p)
        assertEquals(-0.75 * Math.log(1 - 4.0 / 3 * 0.2), new DistancePairwiseComparisonCalculator().calculateValue(a, 0, 2), 1e-12);
    }
}
