/*
 * Checks that replacing a residue on a reversed OldTraceData writes the change into the stored
 * sequence in stored orientation, as the complement, at the mirrored end.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;

import org.junit.Test;

public class OldTraceDataTest {

    @Test
    public void aResidueReplacedOnAReversedTraceIsStoredAsItsComplement() {
        OldTraceData trace = new OldTraceData();
        trace.sequence = new StringBuffer("AACG");
        trace.bases = 4;
        trace.isReverse = true;
        // The shown sequence is CGTT; its first base C becomes A
        trace.notifyResiduesReplaced(TestSequences.dna("s", "CGTT"), AlphabetTools.getDnaAlphabet().getSymbolIndices("A"), 0, 1);
        // AACG reversed and complemented reads CGTT, so the shown first C is the stored last G.
        // Setting it to A stores T, its complement, giving AACT.
        assertEquals("AACT", trace.getSequence());
    }
}
