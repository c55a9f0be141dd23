/*
 * Runs the DNA progressive aligner from the factory on three sequences and checks the shape of the
 * result. Rows must stay in input order and keep their names, and one missing residue must give a
 * single gap. The factory manager is set only if no other test has set one already.
 */
package com.zalvevio.algorithms.alignment.multi;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.Arrays;

import org.junit.Test;

/**
 * The progressive aligner the Toolbox's alignment runs: each input keeps its own row, in input
 * order, and a missing residue becomes one gap.
 */
public class MultiAlignerFactoryImplTest {

    /**
     * Builds a named DNA sequence through the shared factory manager, so that manager must be
     * installed before this is called.
     */
    private static Sequence dna(String name, String residues) {
        return FactoryManager.getInstance().getSequenceFactory().createSequence(name, residues, AlphabetTools.DNATYPE);
    }

    @Test
    public void eachSequenceKeepsItsRowAndAMissingResidueIsOneGap() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Alignment alignment = new MultiAlignerFactoryImpl().createDNAMultiAligner(10, 0, 1, false)
                .align(Arrays.asList(dna("a", "ACGACGAC"), dna("b", "ACGCGAC"), dna("c", "ACGACGAC")), false);
        assertEquals(3, alignment.getSequenceCount());
        // Row 1 has to hold the second input, which shows that the aligner does not reorder its
        // rows.
        assertEquals("b", alignment.getSequence(1).getName());
        assertEquals("ACGACGAC", alignment.getSequenceString(0));
        // Removing one residue from ACGACGAC gives ACGCGAC only when that residue is the A at
        // index 3, so the single gap must fall at column 3.
        assertEquals("ACG-CGAC", alignment.getSequenceString(1));
        assertEquals("ACGACGAC", alignment.getSequenceString(2));
    }
}
